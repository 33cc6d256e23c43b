/*
 * Stores, reads and deletes files on local disk beneath a root directory read once from the
 * FILE_PATH_ROOT property, and every path argument is resolved relative to that root. Writing asks
 * the database for today's date as a year/month/day path, creates that directory tree, and copies
 * the input stream into the file with rw; reads copy a file into the caller's output stream the
 * same way. The overloads taking extension, pathRoot and hashPath join them as
 * pathRoot/hashPath+extension. Apart from close, streams passed in by the caller are left open.
 */
package com.evletix.intserv.basic.runtime.file;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FileUtil
{

    private static Log log = LogFactory.getLog(FileUtil.class);

    // 文件的根目录
    private static String PATH_ROOT = null;
    /**
     * Runs once at class load; if the lookup throws, the error is logged and PATH_ROOT stays null,
     * and new File(null, path) then resolves the path against the working directory.
     */
    static
    {        
        try
        {
            PATH_ROOT = Property.getProperty(0, "FILE_PATH_ROOT", "none");
        } catch (Exception es)
        {
            log.error(es);
        }
                
    }

    

    /** 关闭读写的流 */
    public static void close(InputStream in, OutputStream out)
    {
        // Each stream is closed in its own try, so a failure on one is logged and the other is
        // still closed; null arguments are skipped.
        if (in != null)
            try
            {
                in.close();
            } catch (Exception e)
            {
                log.error(e);
            }
        if (out != null)
            try
            {
                out.close();
            } catch (Exception e)
            {
                log.error(e);
            }
    }

    /** 判断文件是否存在 */
    public static boolean existFile(String filepath)
    {
        File fd = new File(PATH_ROOT, filepath);
        log.info("check file:" + filepath);
        // A directory with that name counts as not existing.
        return fd.exists() && fd.isFile();
    }

    /** 建立目录层次树 */
    public static void mkdirs(String PATH_ROOT) throws Exception
    {
        // The parameter shadows the static field, so FileUtil.PATH_ROOT is the root and PATH_ROOT
        // here is the relative path.
        File fd = new File(FileUtil.PATH_ROOT, PATH_ROOT);
        // Creation is tried only when nothing usable exists; if a regular file already occupies
        // the path, mkdirs returns false and the exception is raised.
        if (!fd.exists() || !fd.isDirectory())
            if (!fd.mkdirs())
            {
                throw new Exception("cannot make dirs:" + PATH_ROOT);
            }
    }

    /** 使用年/月/日的方式来存放文件*/
    public static String newHashPath(String PATH_ROOT) throws SQLException
    {   
        String today = "";
     
        Connection con=DBUtil.getConnection();
        PreparedStatement prep=null;
        ResultSet rs=null;
        try
        {
           // The database clock sets the date, formatted as four-digit year, two-digit month and
           // two-digit day, each followed by a slash; with no row the empty string is returned.
           prep=con.prepareStatement("select to_char(sysdate,'YYYY/MM/DD/') from dual");
           rs= prep.executeQuery();
           if(rs.next())
           {
               today=rs.getString(1);
           }
                                       
        }
        finally
        {
            DBUtil.close(rs,prep,con);
        }     
               
        return today;
    }

    /**
     * Returns an open stream that the caller must close; a missing file throws
     * FileNotFoundException before anything is logged.
     */
    public static InputStream readFile(String filepath) throws FileNotFoundException
    {
        File fd = new File(PATH_ROOT, filepath);
        InputStream in = new FileInputStream(fd);
        log.info("read file:" + filepath);
        return in;
    }

    /**按照文件路径，从文件里读取文件内容*/
    public static void readFile(OutputStream out, String filepath)
            throws IOException
    {
        File fd = new File(FileUtil.PATH_ROOT, filepath);
        InputStream in = new FileInputStream(fd);
        log.info("read file:" + filepath);
        try
        {
            // 从输入流读出来并输出到输出流
            rw(in, out);
        } finally
        {
            // Only the input opened here is closed; out belongs to the caller.
            close(in, null);
        }
    }

    /** 按照输入参数，从文件里读取文件内容 */
    public static void readFile(OutputStream out, String extension, String pathRoot, String hashPath) throws IOException
    {
        // For example ".txt", "docs" and "a/b" read the file docs/a/b.txt under the root.
        readFile(out, pathRoot + "/" + hashPath + extension);
    }

    /** 在文件系统中删除文件 */
    public static boolean removeFile(String filepath)
    {
        File fd = new File(PATH_ROOT, filepath);
        log.info("remove file:" + filepath);
        // Returns true when there is nothing to delete, including when the path names a directory;
        // otherwise returns the result of delete.
        if (fd.exists() && fd.isFile())
            return fd.delete();
        else
            return true;
    }

    public static boolean removeFile(String extension, String pathRoot, String hashPath)
    {
        return removeFile(pathRoot + "/" + hashPath + extension);
    }

    /**
     * Copies until read returns a non-positive count and closes neither stream.
     */
    public static void rw(InputStream in, OutputStream out) throws IOException
    {
        byte bs[] = new byte[15 * 1024];
        int len = 0, sum = 0;
        while (true)
        {
            // 一次读的字节数
            len = in.read(bs);
            // 输入流读结束，退出
            if (len <= 0)
                break;
            // 把读出的字节写到输出流
            out.write(bs, 0, len);
            // 统计本轮写出的字节数
            sum += len;
            // 写出的字节数达到15K，刷新输出流并重新计数
            if (sum >= bs.length)
            {
                // Reads of 10000 and then 8000 bytes give a sum of 18000, which reaches 15360, so
                // the output is flushed and the count restarts at 0.
                out.flush();
                sum = 0;
            }
        }
        // Flushes the tail that never reached the threshold; a sum of 0 means the last loop
        // already flushed or nothing was written.
        if (sum > 0)
            out.flush();
    }

    public static String writeFile(InputStream in, String extension, String pathRoot) throws Exception
    {
        // The date path is returned so the caller can rebuild the same path later for readFile or
        // removeFile.
        String hashPath = newHashPath(pathRoot);
        writeFile(in, extension, pathRoot, hashPath);
        return hashPath;
    }

    /** 提供文件输入流，存储文件到文件系统，extension 后缀 */
    public static void writeFile(InputStream in, String extension, String pathRoot, String hashPath) throws Exception
    {
        // 建立目录树
        mkdirs(pathRoot + "/" + hashPath);
        // The directories must exist first, or FileOutputStream fails with FileNotFoundException.
        File fd = new File(FileUtil.PATH_ROOT, pathRoot + "/" + hashPath + extension);
        FileOutputStream out = new FileOutputStream(fd);
        // 写入文件到本地磁盘
        log.info("write file:" + pathRoot + "/" + hashPath + extension);
        try
        {
            // 从输入流读数据并输出到本地磁盘文件
            rw(in, out);
        } finally
        {
            // Only the file output is closed; the input stream remains the caller's.
            close(null, out);
        }
    }
}
