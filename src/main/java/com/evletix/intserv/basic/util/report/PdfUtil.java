/*
 * Serves PDF files to an HTTP client and merges several PDFs into one with OpenPDF/iText's
 * PdfCopy. mergeAndDownloadPdfFile runs mergePdfFile and then downloadPdfFile on the merged
 * output. The boolean flag on each method deletes files once they have been copied or sent.
 */
package com.evletix.intserv.basic.util.report;

import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public class PdfUtil {
	
	private static Log log = LogFactory.getLog(PdfUtil.class);
	
	
	/**
	 * 提供下载
	 * 
	 * @param file
	 * @param response
	 * @param b 是否删除下载的文件
	 * @throws AppException
	 */
	public static void downloadPdfFile(File file,HttpServletResponse response,boolean b){
		// A missing file fails at once with AppException, before any response header is set.
		if(!file.exists()){
			throw new AppException("导出pdf文件不存在！");
		}
		try {
			response.setContentType("application/pdf");// 定义输出类型
			// The name's GBK bytes are read back as ISO-8859-1 so the header carries the raw GBK
			// bytes unchanged.
			response.setHeader("Content-Disposition", "attachment;filename="
					+ new String(file.getName().getBytes("GBK"),
							"ISO8859_1").trim());
			ServletOutputStream os = response.getOutputStream();
			InputStream is = new FileInputStream(file);
			try {
				byte[] b3 = new byte[4096];
				

				int n;
				// Streams the file in 4 KB chunks; n bounds each write to the bytes actually read.
				while ((n = is.read(b3)) != -1) {
					os.write(b3, 0, n);				
				}
				os.flush();
			} catch (Exception e) {
				log.info("用户取消了下载");
			} finally {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			}			
			if(b && file.exists()){
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("导出PDF文件失败！",e);
		}

	}
	
	/**
	 * 合并pdf文件并且提供下载
	 * 
	 * @param files
	 * @param exportFile
	 * @param response
	 * @param b 是否删除文件集中的文件
	 * @throws AppException
	 */
	public static void mergeAndDownloadPdfFile(File[] files, File exportFile, HttpServletResponse response,boolean b) throws AppException{		
		try {
			mergePdfFile(files, exportFile, b);
			// With b set, the source files are deleted after merging and the merged file after
			// download.
			downloadPdfFile(exportFile, response,b);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("操作pdf文件失败！",e);
		} 
	}
	
	/**
	 * 合并pdf文件
	 * 
	 * @param files 待合并pdf文件集
	 * @param exportFile 合并输出文件
	 * @param b 是否删除文件集中的文件
	 * @throws AppException
	 */
	public static void mergePdfFile(File[] files, File exportFile, boolean b){	
		try{
			FileOutputStream os = new FileOutputStream(exportFile);
			Document document = new Document();
			PdfCopy copy = new PdfCopy(document, os);
			document.open();		
			// Pages are added in array order, with PDF pages numbered from 1, so the output keeps
			// every page of each file in sequence.
			for(int i = 0,len= files.length; i < len; i++){
				 FileInputStream in = new FileInputStream(files[i]);
				 PdfReader reader = new PdfReader(in);
				 for(int j=1, pageCount = reader.getNumberOfPages(); j <= pageCount; j++){
					 copy.newPage();
					 copy.addPage(copy.getImportedPage(reader, j));
				 }
				 // Releases the reader's data held by the copier before the next source file is
				 // opened.
				 copy.freeReader(reader);
				 copy.flush();
				 in.close();
				 reader.close();
				 if(b && files[i].exists()){
					 files[i].delete();
				 }
			}
			copy.close();
			document.close();	
			
		}catch(Exception e){
			e.printStackTrace();
			throw new AppException("生成PDF文件失败",e);
		}
	}
}
