/*
 * Offers FileUtil's operations against a remote file service reached over Hessian at the
 * HESSIAN_URLBASE_FILE property value plus the FileUtilServlet class name. Existence checks,
 * grants, deletes and writes go through a FileUtilInterface proxy built anew for each call.
 * Reading instead opens a raw HTTP connection, encodes the readFile call by hand, and streams the
 * returned data into the caller's output through FileUtil.rw. Date paths for new files still come
 * from the local database through FileUtil.newHashPath.
 */
package com.evletix.intserv.basic.runtime.file;

import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.file.remote.FileUtilInterface;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;

public class RFileUtil
{

    private static Log log = LogFactory.getLog(RFileUtil.class);

    

    /** 创建一个远程连接对象 */
    private static FileUtilInterface createUtil()
    {
        // A new factory and proxy are built on every call, so each operation reads the property
        // afresh; request bodies are sent in 8 KB chunks.
        String urlBase = Property.getProperty(0, "HESSIAN_URLBASE_FILE");
        HessianProxyFactory factory = new HessianProxyFactory();
        factory.setChunkedSize(8 * 1024);
        return (FileUtilInterface) factory.create(FileUtilInterface.class, urlBase
                + "com.evletix.intserv.basic.runtime.file.remote.FileUtilServlet");
    }

    public static boolean existFile(String filepath)
    {
        return createUtil().existFile(filepath);
    }

    /** 创建一个远程的HTTP连接 */
    private static HttpURLConnection getConnection() throws IOException
    {
        String urlBase = Property.getProperty(0, "HESSIAN_URLBASE_FILE");
        // 从主机读取数据
        URL url = new URL(urlBase + "com.evletix.intserv.basic.runtime.file.remote.FileUtilServlet");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Same endpoint as createUtil; the Hessian content type and doOutput are needed because
        // the call is written into the request body, and chunked mode sends it without first
        // knowing its length.
        conn.setRequestProperty("content-type", "x-application/hessian");
        conn.setChunkedStreamingMode(8 * 1024);
        conn.setDoOutput(true);
        return conn;
    }

    public static String grantFile(String filePath, String grantType, String grantId, String relaGrantType, String relaGrantId, int isRead, String ora)
    {
        // This overload passes null for org and grantMode.
        return createUtil().grantFile(filePath, grantType, grantId, null, null, relaGrantType, relaGrantId, isRead, ora);
    }

    public static String grantFile(String filePath, String grantType, String grantId, String org, String grantMode, String relaGrantType, String relaGrantId,
            int isRead, String ora)
    {
        return createUtil().grantFile(filePath, grantType, grantId, org, grantMode, relaGrantType, relaGrantId, isRead, ora);
    }

    /** 通过HTTP流从远程读取文件内容 */
    public static void readFile(OutputStream out, String path) throws IOException
    {
        log.info("read file:" + path);
        HttpURLConnection conn = null;
        OutputStream netOut = null;
        HessianOutput output = null;
        InputStream netIn = null;
        HessianInput input = null;
        InputStream webIn = null;

        try
        {
            conn = getConnection();
            // 向主机写数据
            netOut = conn.getOutputStream();
            output = new HessianOutput(netOut);
            // The request is the method name with the single path argument, and flushing sends it
            // before the response is requested.
            output.call("readFile", new String[] { path });
            netOut.flush();

            netIn = conn.getInputStream();
            // 从主机读取数据
            input = new HessianInput(netIn);
            // 以下是使用返回对象的数据
            input.readType();
            input.completeValueReply();
            input.readType();
            input.completeValueReply();
            input.readType();
            input.completeValueReply();
            webIn = input.readInputStream();

            // 输入和输出实现跨服务器的数据获取
            FileUtil.rw(webIn, out);
        } finally
        {
            // If the connection or the call failed early, input and output can still be null; the
            // catch absorbs that exception so the remaining closes still run.
            try
            {
                // 关闭远程的输入流和输出流
                input.close();
                output.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // FileUtil.close skips nulls and logs its own failures.
            FileUtil.close(webIn, null);
            FileUtil.close(netIn, netOut);
            // conn is null when getConnection itself failed, which is why disconnect sits inside a
            // try.
            try
            {
                // 关闭远程的HTTP连接
                conn.disconnect();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void readFile(OutputStream out, String extension, String pathRoot, String hashPath) throws IOException
    {
        readFile(out, pathRoot + "/" + hashPath + extension);
    }

    /** 在远程文件系统中删除文件 */
    public static boolean removeFile(String filepath)
    {
        return createUtil().removeFile(filepath);
    }

    public static boolean removeFile(String extension, String pathRoot, String hashPath)
    {
        return createUtil().removeFile(pathRoot + "/" + hashPath + extension);
    }

    public static String writeFile(InputStream in, String extension, String pathRoot) throws SQLException
    {
        // The date path comes from the local database even though the file is written remotely, so
        // a database connection is needed here.
        String hashPath = FileUtil.newHashPath(pathRoot);
        writeFile(in, extension, pathRoot, hashPath);
        return hashPath;
    }

    public static void writeFile(InputStream in, String extension, String pathRoot, String hashPath)
    {
        // in is handed to the proxy as a call argument and is not closed here.
        log.info("write file:" + pathRoot + "/" + hashPath + extension);
        // 调用远程文件工具写入文件
        createUtil().writeFile(extension, pathRoot, hashPath, in);
    }
}
