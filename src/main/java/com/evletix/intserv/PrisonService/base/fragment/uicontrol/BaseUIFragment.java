/*
 * Base fragment offering message posting with onReceiveMessage hooks, navigation through the
 * activity's FragmentContainer, and Hessian requests through HttpPostUtils with default
 * IRemoteResponse callbacks. Messages go to an injected handler once setSendMsgHandler has been
 * called, otherwise to the fragment's own handler. That handler dispatches on the message's what
 * field. The container comes from the hosting TPCIMFragmentActivity in onCreate, and is fetched
 * again in onStart or setCenterSlideFragment if it is still null.
 */
package com.evletix.intserv.PrisonService.base.fragment.uicontrol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.caucho.asychttp.IRemoteResponse;
import com.evletix.intserv.PrisonService.activity.TPCIMFragmentActivity;
import com.evletix.intserv.PrisonService.remote.HttpPostUtils;
import com.evletix.intserv.PrisonService.sys.fragment.FragmentContainer;
import com.lidroid.xutils.util.LogUtils;

public abstract class BaseUIFragment extends Fragment implements IRemoteResponse {
    /**
     * Marks messages built by the postMessage(Object) overloads; msgHandler routes them to the
     * one-argument onReceiveMessage, and every other what value goes to the two-argument form.
     */
    public static final int DEFAULT_POST_MESSAGE_TAG = -99999;
    protected String TAG = "FragmentTag";
    protected FragmentContainer container;
    /**
     * When non-null, every postMessage overload sends here instead of msgHandler, so this
     * fragment's onReceiveMessage hooks are bypassed.
     */
    private Handler mSendMsgHandler;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (DEFAULT_POST_MESSAGE_TAG == msg.what)
                    onReceiveMessage(msg.obj);
                else
                    onReceiveMessage(msg.what, msg.obj);
            }
            super.handleMessage(msg);
        }
    };

    public Handler getMessageHandler() {
        return msgHandler;
    }

    protected void onReceiveMessage(int what, Object obj) {
    }

    protected void onReceiveMessage(Object obj) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = ((TPCIMFragmentActivity) getActivity()).getFragmentContainer();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null == container)
            container = ((TPCIMFragmentActivity) getActivity()).getFragmentContainer();
    }

    protected void postMessage(Message msg) {
        if (null != mSendMsgHandler) {
            if (null != msg)
                mSendMsgHandler.sendMessage(msg);
        } else {
            getMessageHandler().sendMessage(msg);
        }
    }

    protected void postMessage(Message msg, long delayMillis) {
        if (null != mSendMsgHandler) {
            if (null != msg)
                mSendMsgHandler.sendMessageDelayed(msg, delayMillis);
        } else {
            if (null != msg)
                getMessageHandler().sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Wraps obj, which may be null, in a new Message tagged with DEFAULT_POST_MESSAGE_TAG, so the
     * receiver can tell it apart from caller-built messages.
     */
    protected void postMessage(Object obj) {
        if (null != mSendMsgHandler) {
            Message msg = new Message();
            msg.what = DEFAULT_POST_MESSAGE_TAG;
            msg.obj = obj;
            mSendMsgHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = DEFAULT_POST_MESSAGE_TAG;
            msg.obj = obj;
            getMessageHandler().sendMessage(msg);
        }
    }

    protected void postMessage(Object obj, long delayMillis) {
        if (null != mSendMsgHandler) {
            Message msg = new Message();
            msg.what = DEFAULT_POST_MESSAGE_TAG;
            msg.obj = obj;
            mSendMsgHandler.sendMessageDelayed(msg, delayMillis);
        } else {
            Message msg = new Message();
            msg.what = DEFAULT_POST_MESSAGE_TAG;
            msg.obj = obj;
            getMessageHandler().sendMessageDelayed(msg, delayMillis);
        }
    }

    public void setSendMsgHandler(Handler mSendMsgHandler) {
        this.mSendMsgHandler = mSendMsgHandler;
    }

    /**
     * Looks up and logs the container lazily in case this runs before onCreate has filled it, then
     * delegates the switch to it.
     */
    public void setCenterSlideFragment(Fragment fragment) {
        if (null == container) {
            container = ((TPCIMFragmentActivity) getActivity()).getFragmentContainer();
            LogUtils.d("BaseFrame setCenterSlideFragment getFragmentContainer=" + container);
        }

        container.setCenterSlideFragment(fragment);
    }

    public void setCenterSlideFragment(Fragment fragment, boolean floatrelease, boolean isRemoveFragment, boolean first) {
        if (null == container) {
            container = ((TPCIMFragmentActivity) getActivity()).getFragmentContainer();
            LogUtils.d("BaseFrame setCenterSlideFragment getFragmentContainer=" + container);
        }

        container.setCenterSlideFragment(fragment, floatrelease, isRemoveFragment, first);
    }

    /**
     * These navigation calls do no null check, so they depend on onCreate or onStart having set
     * the container.
     */
    public void pushFragmentController(Fragment fragment) {
        container.pushFragmentController(fragment);
    }

    public void popup2FragmentController(int fragmentType) {
        container.popup2FragmentController(fragmentType);
    }

    public void popup2FragmentController(String type) {
        container.popup2FragmentController(type);
    }

    public void popupTopFragmentController() {
        container.popupTopFragmentController();
    }

    /**
     * Shows the dialog with TAG as its fragment tag, using what container.getFragment() returns.
     */
    public void pushDialogFragment(DialogFragment fragment) {
        fragment.show(container.getFragment(), TAG);
    }


    /**
     * Creates a new HttpPostUtils for each call; results go to the given receiver, which need not
     * be this fragment.
     */
    public void hessianRequest(IRemoteResponse remoteResponsService, int requestTag, String methodName, Object[] param, int headTag) {
        new HttpPostUtils(remoteResponsService).hessianRequest(requestTag, methodName, param, headTag);
    }

    public void hessianRequest(IRemoteResponse remoteResponsService, int requestTag, String methodName, Object[] param, int headTag, boolean isNeedMockTest) {
        new HttpPostUtils(remoteResponsService).hessianRequest(requestTag, methodName, param, headTag, isNeedMockTest);
    }

    @Override
    public void onResponsSuccess(int actionTag, Object obj) {
        // The format string has no specifiers, so the text of obj does not appear in the log line.
        LogUtils.d("network " + actionTag + String.format("---onSuccess---", obj.toString()));
    }

    @Override
    public void onResponsFailed(int actionTag, String msg) {
        LogUtils.d("network " + getClass().getName() + " actionTag ---onResponsFailed---");
        // A toast is shown only for a non-empty message; any exception while showing it is caught
        // and logged with the tag and class instead.
        if (null != msg && msg.length() > 0) {
            try {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                LogUtils.e("network onResponsFailed actionTag == " + actionTag + "message == " + msg + " This == " + BaseUIFragment.this.getClass());
            }
        }

    }

    @Override
    public void onResponsFinished(int actionTag) {
        LogUtils.d("network " + getClass().getName() + " actionTag ------------onResponsFinished-----------");
    }

    @Override
    public Boolean customManageResponsSuccess() {
        return false;
    }
}
