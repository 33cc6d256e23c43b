/*
 * Stand-in for the signing request of the BJCA AnySign server SDK (vendor code, not served by any
 * registry): work order number, the PDF documents, their path and a note.
 */
package cn.org.bjca.anysign.model;

import java.util.List;

public class AnywriteSignInfo
{
	private String woNo;
	private List<byte[]> dataSource;
	private String inputPdfPath;
	private String extNote;

	public String getWoNo() { return woNo; }
	public void setWoNo(String woNo) { this.woNo = woNo; }
	public List<byte[]> getDataSource() { return dataSource; }
	public void setDataSource(List<byte[]> dataSource) { this.dataSource = dataSource; }
	public String getInputPdfPath() { return inputPdfPath; }
	public void setInputPdfPath(String inputPdfPath) { this.inputPdfPath = inputPdfPath; }
	public String getExtNote() { return extNote; }
	public void setExtNote(String extNote) { this.extNote = extNote; }
}
