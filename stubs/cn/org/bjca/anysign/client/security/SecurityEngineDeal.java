/*
 * Stand-in for the signing engine of the BJCA AnySign server SDK (vendor code and a signing
 * server, neither to be had here). It does no real electronic signature: signing appends a line
 * "%ANYSIGN-SHA256:<hex digest of the document>" to the PDF bytes, and verifying recomputes that
 * digest. ret[0] is 0 on success, -1 on failure, as the SDK's callers read it.
 */
package cn.org.bjca.anysign.client.security;

import cn.org.bjca.anysign.model.AnywriteSignInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecurityEngineDeal
{
	private static final String MARK = "\n%ANYSIGN-SHA256:";

	public static SecurityEngineDeal getInstance()
	{
		return new SecurityEngineDeal();
	}

	public byte[] getPDFAnyWriteSign(byte[] pdf, String rule, int[] ret)
	{
		if (pdf == null || pdf.length == 0)
		{
			ret[0] = -1;
			return null;
		}
		byte[] mark = (MARK + digest(pdf)).getBytes(StandardCharsets.US_ASCII);
		byte[] signed = Arrays.copyOf(pdf, pdf.length + mark.length);
		System.arraycopy(mark, 0, signed, pdf.length, mark.length);
		ret[0] = 0;
		return signed;
	}

	public List<byte[]> getPDFAnyWriteSignByObject(List<AnywriteSignInfo> infos, int[] ret)
	{
		List<byte[]> signed = new ArrayList<byte[]>();
		ret[0] = 0;
		for (AnywriteSignInfo info : infos)
		{
			for (byte[] pdf : info.getDataSource())
			{
				byte[] one = getPDFAnyWriteSign(pdf, "", ret);
				if (ret[0] != 0)
				{
					return signed;
				}
				signed.add(one);
			}
		}
		return signed;
	}

	public String verifyPDF(byte[] signedPdf, int[] ret, String rule)
	{
		String text = new String(signedPdf, StandardCharsets.ISO_8859_1);
		int at = text.lastIndexOf(MARK);
		if (at < 0)
		{
			ret[0] = -1;
			return "no signature";
		}
		byte[] pdf = Arrays.copyOf(signedPdf, at);
		boolean valid = digest(pdf).equals(text.substring(at + MARK.length()));
		ret[0] = valid ? 0 : -1;
		return valid ? "signature valid" : "signature does not match the document";
	}

	private static String digest(byte[] data)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(data))
			{
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
