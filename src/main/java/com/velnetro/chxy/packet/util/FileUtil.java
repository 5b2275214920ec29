/*
 * Maps a file path or suffix to a media type string. getContentType asks Files.probeContentType
 * first; if that throws, returns null or returns an empty string, it passes the text after the
 * last dot to getContentTypeBySuffix. That method normalises the suffix and switches over the
 * Suffix constants to their ContentType values. Anything unmatched gets the octet-stream type, so
 * it never returns null.
 */
package com.velnetro.chxy.packet.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {

    private static final String SUFFIX_SEP = ".";

    /**
     * 获取文件的media type
     * @param filePath 文件路径
     * @return media type
     */
    public static String getContentType(String filePath){
        String type = null;
        try {
            // Only IOException is caught; an unchecked exception from Paths.get, such as
            // InvalidPathException, propagates to the caller.
            type = Files.probeContentType(Paths.get(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no dot, lastIndexOf gives -1 and the +1 makes it 0, so the whole path is passed on.
        // For example, "docs/report.PDF" yields "PDF", which maps to application/pdf, while
        // "/tmp/README" falls through to the octet-stream type.
        if(type == null || "".equals(type)){
            // 从文件后缀中获取type值
            type = getContentTypeBySuffix(filePath.substring(filePath.lastIndexOf(SUFFIX_SEP) + 1));
        }
        return type;
    }

    /**
     * 从文件后缀中获取文件media type
     * @param suffix 文件后缀
     * @return media type
     */
    public static String getContentTypeBySuffix(String suffix){
        // Lowercasing lets "JPG" or "Pdf" match the lowercase Suffix constants; a null suffix
        // throws NullPointerException here.
        suffix = suffix.toLowerCase();
        if(suffix.startsWith(SUFFIX_SEP)){
            suffix = suffix.substring(1);
        }
        // Keeps only the part after the last dot, so a full file name also works: ".tar.GZ"
        // becomes "tar.gz" and then "gz", which has no case and maps to octet-stream.
        if(suffix.contains(SUFFIX_SEP)){
            suffix = suffix.substring(suffix.lastIndexOf(SUFFIX_SEP) + 1);
        }
        String contentType;
        // Switching on a String compares with equals; the case labels compile because interface
        // fields are implicitly static final constants.
        switch (suffix){
            case Suffix.JPG:
            case Suffix.JPEG:
                contentType = ContentType.JPEG;
                break;
            case Suffix.PNG:
                contentType = ContentType.PNG;
                break;
            case Suffix.PDF:
                contentType = ContentType.PDF;
                break;
            case Suffix.DOC:
                contentType = ContentType.DOC;
                break;
            case Suffix.DOCX:
                contentType = ContentType.DOCX;
                break;
            case Suffix.XLS:
                contentType = ContentType.XLS;
                break;
            case Suffix.XLSX:
                contentType = ContentType.XLSX;
                break;
            case Suffix.PPT:
                contentType = ContentType.PPT;
                break;
            case Suffix.PPTX:
                contentType = ContentType.PPTX;
                break;
            case Suffix.TXT:
                contentType = ContentType.TXT;
                break;
            case Suffix._3GP:
                contentType = ContentType._3GP;
                break;
            case Suffix.MP4:
                contentType = ContentType.MP4;
                break;
            case Suffix.MOV:
                contentType = ContentType.MOV;
                break;
            default:
                contentType = ContentType.STREAM;
        }
        return contentType;
    }

    /**
     * media type 常量
     */
    public interface ContentType {

        // 图片类型
        String JPEG = "image/jpeg";
        String PNG = "image/png";

        // 文档类型
        String PDF = "application/pdf";
        String DOC = "application/msword";
        String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        String XLS = "application/x-xls";
        String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        String PPT = "application/vnd.ms-powerpoint";
        String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        String TXT = "text/plain";

        // 视频类型
        String _3GP = "video/3gpp";
        String MP4 = "video/mp4";
        String MOV = "video/quicktime";

        // 二进制数据流
        String STREAM = "application/octet-stream";
    }

    /**
     * 文件后缀常量
     */
    public interface Suffix {

        // 图片类型
        String JPEG = "jpeg";
        /**
         * Values must stay lowercase, since getContentTypeBySuffix lowercases its input before
         * matching.
         */
        String JPG = "jpg";
        String PNG = "png";

        // 文档类型
        String PDF = "pdf";
        String DOC = "doc";
        String DOCX = "docx";
        String XLS = "xls";
        String XLSX = "xlsx";
        String PPT = "ppt";
        String PPTX = "pptx";
        String TXT = "txt";

        // 视频类型
        String _3GP = "3gp";
        String MP4 = "mp4";
        String MOV = "mov";
    }
}
