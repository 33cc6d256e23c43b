/*
 * Signs PDF bytes and verifies signed PDFs through one shared SecurityEngineDeal created in the
 * static initializer. If that creation fails, the error is only logged and sed stays null, so
 * later calls fail inside their try blocks. sign chooses the synchronous or asynchronous path by
 * opt. Only the synchronous path writes the signed bytes through CAFile. The engine reports status
 * through a one-element int array, and failures reach callers as undeclared checked exceptions via
 * sneakyThrow.
 */
package com.evletix.intserv.basic.runtime.casign;

import cn.org.bjca.anysign.client.security.SecurityEngineDeal;
import cn.org.bjca.anysign.model.AnywriteSignInfo;

import com.evletix.intserv.basic.runtime.db.Sysdate;
import com.evletix.intserv.basic.util.Results;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Certification {
	private static Log log = LogFactory.getLog(Certification.class);
	public static  SecurityEngineDeal sed = null;
	static{
		try {
				sed = SecurityEngineDeal.getInstance();
			} catch (Exception e) {
				log.error("SecurityEngineDeal init errror!",e);
			}
	}
	/**
	 * 签名
	 * @param doc 要签名的文件流
	 * @param path 生成的签名文件路径
	 * @param fileName 生成的签名文件名称
	 * @param apno 申请书编号
	 * @param opt 调用方式: 0:同步; 1:异步
	 */
	public static int sign(byte[] doc,String path,String fileName,
			String apno,String opt){
		// Stays -1 when opt is neither "1" nor "0", null included, so no engine call is made;
		// otherwise it holds the engine's status code.
		int rv = -1;
		if("1".equals(opt))
			rv = Certification.signASY(doc,path,fileName);
		else if("0".equals(opt))
			rv = Certification.signSYN(doc,path,fileName);

		return rv;
	}
	/**
	 * 异步签名
	 * @param path 要签名的PDF路径
	 * @param woNo 生成的签名文件名称
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	private static int signASY(byte[] srcDat,String path,String woNo) {
		// The engine reports its status by writing into this array slot; -1 remains if it never
		// sets it.
		int[] retCode = { -1 };
		try
		{
			//定义要传递的参数
			List<AnywriteSignInfo> infolist = new ArrayList<AnywriteSignInfo>();
			List<byte[]> dataSource = new ArrayList<byte[]>();

			//第2步.如果要从内存中直接读取文件内容到程序中
			dataSource.add(srcDat);

			//构建AnywriteSignInfo对象
			AnywriteSignInfo obj = new AnywriteSignInfo();
			obj.setExtNote("");
			obj.setWoNo(woNo);
			obj.setDataSource(dataSource);
			obj.setInputPdfPath(path);

			//第3步: 如果要多个用户同时进行电子签章则可以赋予多个对象
			infolist.add(obj);

			//第4步: 直接调用SDK提供的API接口进行多个合同电子签章
			List list = sed.getPDFAnyWriteSignByObject(infolist,retCode);

			//第5步: 输出信息
			log.info("invoke result : "+retCode[0]);
			if(list!=null){

				// Each returned entry is only printed as text; nothing is written to CAFILE on
				// this path.
				for (int i=0; i<list.size(); i++){
					byte[] byteList = (byte[]) list.get(i);
					System.out.println("result : "+new String(byteList));
				}
			}

		}
		catch( Exception e )
		{
			//异常处理部分(可以根据自己的实际的请求进行异常处理)
			log.error("sign"+path+woNo+"failed:"+e.getMessage());
			e.printStackTrace();
			// sneakyThrow never returns, so the throw keyword only satisfies the compiler; the
			// caller receives a checked Exception carrying the original message.
			throw Certification.<RuntimeException>sneakyThrow(new Exception("signAsy failed: "+e.getMessage()));
		}
		return retCode[0];
	}

	/**
	 * 同步签名
	 * @param path 生成的签名文件路径
	 * @param fileName 生成的签名文件名称
	 */
	@SuppressWarnings("unused")
	private static int signSYN(byte[] srcDat,String path,String fileName){
		int[] retCode = { -1 };
		try
		{
			byte[] signResult = sed.getPDFAnyWriteSign(srcDat,"",retCode);
			log.info("CA response value="+retCode[0]);
			// The signed bytes are written only on code 0. A failed write fails the signing.
			if(retCode[0]==0){
				InputStream in = new ByteArrayInputStream(signResult);
				try {
					CAFile.writeCAFile(in, fileName, path);
				} catch (Exception e) {
					log.error("write signed file error:"+e.getMessage());
					e.printStackTrace();
					// Rethrown to the outer catch, which logs it again and wraps its message in a
					// new Exception.
					throw e;
				}
			}
		}
		catch( Exception e )
		{
			log.error("SecurityEngine error:"+e);
			e.printStackTrace();
			throw Certification.<RuntimeException>sneakyThrow(new Exception("signSyn failed: "+e.getMessage()));

		}
		return retCode[0];
	}

	/**
	 * 验签
	 * @param fileStr 要验签的文件
	 */
	@SuppressWarnings("unused")
	public static Results verifyFile(byte[] fileStr){
		Results rs = new Results();
		try {
			int[] retCode = {-1 };

			//校验签名后的PDF文件，只有在PDF有正确的签名时才能够正常显示电子印章和签名
			//retCode 为文档校验返回的结果
			//verify_ResultData 为文档校验返回的结果和证书信息
			String verify_ResultData =sed.verifyPDF(fileStr,retCode,"");

			// The engine's status is copied as is; the engine's text goes to the result
			// description on 0 and to the error description otherwise.
			rs.setResultCode(retCode[0]);
			if(retCode[0] == 0){
				rs.setResultDesc(verify_ResultData);
			} else
				rs.setErrDesc(verify_ResultData);

			log.info("rv :"+retCode[0]+"; result :"+verify_ResultData+Sysdate.now());
		} catch( Exception e ){
			e.printStackTrace();
			throw Certification.<RuntimeException>sneakyThrow(new Exception("verifyFile failed: "+e.getMessage()));
		}
		return rs;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// Erasure makes this cast unchecked, so t is thrown unchanged while no checked exception
		// appears in any signature.
		throw (T) t;
	}
}
