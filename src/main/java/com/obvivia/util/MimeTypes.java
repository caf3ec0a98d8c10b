/*
 * Maps a file name to a MIME type string by its last extension, using a fixed lookup table that a
 * static initializer fills once when the class loads. getMimeType takes the text after the final
 * dot, lowercases it with the root locale and looks it up. Names with no dot, or whose extension
 * is not in the table, get application/octet-stream. The table is a private static HashMap that
 * nothing in this class changes after initialization, so lookups only read it. Lookups ignore the
 * case of the input only because every key in the table is written in lowercase.
 */
package com.obvivia.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 简单的实现根据文件名获取mimetype
 */
public class MimeTypes {
    /**
     * Maps an extension, without the leading dot and in lowercase, to its MIME type. Keys are
     * compared exactly, so an entry added with uppercase letters or a dot would never match, since
     * getMimeType lowercases and strips the dot before searching. Every value is a non-null
     * literal, so a key that containsKey finds always yields a real type from get.
     */
    private static Map<String, String> mimeTypesByExtension = new HashMap<String, String>();
    
    static {
        // Text types come first; source-code extensions such as c, cc, cpp and h share text/plain,
        // and both xml and xsl map to text/xml. The order of puts does not affect lookups, since a
        // HashMap keeps no insertion order.
        mimeTypesByExtension.put("html","text/html");
        mimeTypesByExtension.put("htm","text/html");
        mimeTypesByExtension.put("asc","text/plain");
        mimeTypesByExtension.put("txt","text/plain");
        mimeTypesByExtension.put("c","text/plain");
        mimeTypesByExtension.put("c++","text/plain");
        mimeTypesByExtension.put("cc","text/plain");
        mimeTypesByExtension.put("cpp","text/plain");
        mimeTypesByExtension.put("h","text/plain");
        mimeTypesByExtension.put("rtx","text/richtext");
        mimeTypesByExtension.put("rtf","text/rtf");
        mimeTypesByExtension.put("sgml","text/sgml");
        mimeTypesByExtension.put("sgm","text/sgml");
        mimeTypesByExtension.put("tsv","text/tab-separated-values");
        mimeTypesByExtension.put("wml","text/vnd.wap.wml");
        mimeTypesByExtension.put("wmls","text/vnd.wap.wmlscript");
        mimeTypesByExtension.put("etx","text/x-setext");
        mimeTypesByExtension.put("xsl","text/xml");
        mimeTypesByExtension.put("xml","text/xml");
        mimeTypesByExtension.put("talk","text/x-speech");
        mimeTypesByExtension.put("css","text/css");
        // Image types: alternate spellings of one format, such as jpeg, jpg and jpe or tiff and
        // tif, each get their own key pointing to the same value.
        mimeTypesByExtension.put("gif","image/gif");
        mimeTypesByExtension.put("xbm","image/x-xbitmap");
        mimeTypesByExtension.put("xpm","image/x-xpixmap");
        mimeTypesByExtension.put("png","image/png");
        mimeTypesByExtension.put("ief","image/ief");
        mimeTypesByExtension.put("jpeg","image/jpeg");
        mimeTypesByExtension.put("jpg","image/jpeg");
        mimeTypesByExtension.put("jpe","image/jpeg");
        mimeTypesByExtension.put("tiff","image/tiff");
        mimeTypesByExtension.put("tif","image/tiff");
        mimeTypesByExtension.put("rgb","image/x-rgb");
        mimeTypesByExtension.put("g3f","image/g3fax");
        mimeTypesByExtension.put("xwd","image/x-xwindowdump");
        mimeTypesByExtension.put("pict","image/x-pict");
        mimeTypesByExtension.put("ppm","image/x-portable-pixmap");
        mimeTypesByExtension.put("pgm","image/x-portable-graymap");
        mimeTypesByExtension.put("pbm","image/x-portable-bitmap");
        mimeTypesByExtension.put("pnm","image/x-portable-anymap");
        mimeTypesByExtension.put("bmp","image/bmp");
        mimeTypesByExtension.put("ras","image/x-cmu-raster");
        mimeTypesByExtension.put("pcd","image/x-photo-cd");
        mimeTypesByExtension.put("wi","image/wavelet");
        mimeTypesByExtension.put("dwg","image/vnd.dwg");
        mimeTypesByExtension.put("dxf","image/vnd.dxf");
        mimeTypesByExtension.put("svf","image/vnd.svf");
        mimeTypesByExtension.put("cgm","image/cgm");
        mimeTypesByExtension.put("djvu","image/vnd.djvu");
        mimeTypesByExtension.put("djv","image/vnd.djvu");
        mimeTypesByExtension.put("wbmp","image/vnd.wap.wbmp");
        // Application types begin here and run through the archive, script, document and
        // typesetting formats below.
        mimeTypesByExtension.put("ez","application/andrew-inset");
        mimeTypesByExtension.put("cpt","application/mac-compactpro");
        mimeTypesByExtension.put("doc","application/msword");
        mimeTypesByExtension.put("msw","application/x-dox_ms_word");
        mimeTypesByExtension.put("oda","application/oda");
        // Entries mapped to application/octet-stream give the same answer as the fallback at the
        // end of getMimeType; they make the result explicit but do not change it.
        mimeTypesByExtension.put("dms","application/octet-stream");
        mimeTypesByExtension.put("lha","application/octet-stream");
        mimeTypesByExtension.put("lzh","application/octet-stream");
        mimeTypesByExtension.put("class","application/octet-stream");
        mimeTypesByExtension.put("so","application/octet-stream");
        mimeTypesByExtension.put("dll","application/octet-stream");
        mimeTypesByExtension.put("pdf","application/pdf");
        mimeTypesByExtension.put("ai","application/postscript");
        mimeTypesByExtension.put("eps","application/postscript");
        mimeTypesByExtension.put("ps","application/postscript");
        mimeTypesByExtension.put("smi","application/smil");
        mimeTypesByExtension.put("smil","application/smil");
        mimeTypesByExtension.put("mif","application/vnd.mif");
        mimeTypesByExtension.put("xls","application/vnd.ms-excel");
        mimeTypesByExtension.put("xlc","application/vnd.ms-excel");
        mimeTypesByExtension.put("xll","application/vnd.ms-excel");
        mimeTypesByExtension.put("xlm","application/vnd.ms-excel");
        mimeTypesByExtension.put("xlw","application/vnd.ms-excel");
        mimeTypesByExtension.put("ppt","application/vnd.ms-powerpoint");
        mimeTypesByExtension.put("ppz","application/vnd.ms-powerpoint");
        mimeTypesByExtension.put("pps","application/vnd.ms-powerpoint");
        mimeTypesByExtension.put("pot","application/vnd.ms-powerpoint");
        mimeTypesByExtension.put("wbxml","application/vnd.wap.wbxml");
        mimeTypesByExtension.put("wmlc","application/vnd.wap.wmlc");
        mimeTypesByExtension.put("wmlsc","application/vnd.wap.wmlscriptc");
        mimeTypesByExtension.put("vcd","application/x-cdlink");
        mimeTypesByExtension.put("pgn","application/x-chess-pgn");
        mimeTypesByExtension.put("dcr","application/x-director");
        mimeTypesByExtension.put("dir","application/x-director");
        mimeTypesByExtension.put("dxr","application/x-director");
        mimeTypesByExtension.put("spl","application/x-futuresplash");
        mimeTypesByExtension.put("gtar","application/x-gtar");
        mimeTypesByExtension.put("tar","application/x-tar");
        mimeTypesByExtension.put("ustar","application/x-ustar");
        mimeTypesByExtension.put("bcpio","application/x-bcpio");
        mimeTypesByExtension.put("cpio","application/x-cpio");
        mimeTypesByExtension.put("shar","application/x-shar");
        mimeTypesByExtension.put("zip","application/zip");
        mimeTypesByExtension.put("hqx","application/mac-binhex40");
        mimeTypesByExtension.put("sit","application/x-stuffit");
        mimeTypesByExtension.put("sea","application/x-stuffit");
        mimeTypesByExtension.put("bin","application/octet-stream");
        mimeTypesByExtension.put("exe","application/octet-stream");
        mimeTypesByExtension.put("src","application/x-wais-source");
        mimeTypesByExtension.put("wsrc","application/x-wais-source");
        mimeTypesByExtension.put("hdf","application/x-hdf");
        mimeTypesByExtension.put("js","application/x-javascript");
        mimeTypesByExtension.put("sh","application/x-sh");
        mimeTypesByExtension.put("csh","application/x-csh");
        mimeTypesByExtension.put("pl","application/x-perl");
        mimeTypesByExtension.put("tcl","application/x-tcl");
        mimeTypesByExtension.put("skp","application/x-koan");
        mimeTypesByExtension.put("skd","application/x-koan");
        mimeTypesByExtension.put("skt","application/x-koan");
        mimeTypesByExtension.put("skm","application/x-koan");
        mimeTypesByExtension.put("nc","application/x-netcdf");
        mimeTypesByExtension.put("cdf","application/x-netcdf");
        mimeTypesByExtension.put("swf","application/x-shockwave-flash");
        mimeTypesByExtension.put("sv4cpio","application/x-sv4cpio");
        mimeTypesByExtension.put("sv4crc","application/x-sv4crc");
        // Short keys such as t match only a name whose text after the last dot is exactly t, for
        // example notes.t; file.tar matches tar, not t.
        mimeTypesByExtension.put("t","application/x-troff");
        mimeTypesByExtension.put("tr","application/x-troff");
        mimeTypesByExtension.put("roff","application/x-troff");
        mimeTypesByExtension.put("man","application/x-troff-man");
        mimeTypesByExtension.put("me","application/x-troff-me");
        mimeTypesByExtension.put("ms","application/x-troff-ms");
        mimeTypesByExtension.put("latex","application/x-latex");
        mimeTypesByExtension.put("tex","application/x-tex");
        mimeTypesByExtension.put("texinfo","application/x-texinfo");
        mimeTypesByExtension.put("texi","application/x-texinfo");
        mimeTypesByExtension.put("dvi","application/x-dvi");
        mimeTypesByExtension.put("xhtml","application/xhtml+xml");
        mimeTypesByExtension.put("xht","application/xhtml+xml");
        // Audio types: the extension mp2 maps to audio/mpeg, while mp2v and mpv2 further down map
        // to video/mpeg2, so the exact extension decides audio versus video.
        mimeTypesByExtension.put("au","audio/basic");
        mimeTypesByExtension.put("snd","audio/basic");
        mimeTypesByExtension.put("aif","audio/x-aiff");
        mimeTypesByExtension.put("aiff","audio/x-aiff");
        mimeTypesByExtension.put("aifc","audio/x-aiff");
        mimeTypesByExtension.put("wav","audio/x-wav");
        mimeTypesByExtension.put("mpa","audio/x-mpeg");
        mimeTypesByExtension.put("abs","audio/x-mpeg");
        mimeTypesByExtension.put("mpega","audio/x-mpeg");
        mimeTypesByExtension.put("mp2a","audio/x-mpeg2");
        mimeTypesByExtension.put("mpa2","audio/x-mpeg2");
        mimeTypesByExtension.put("mid","audio/midi");
        mimeTypesByExtension.put("midi","audio/midi");
        mimeTypesByExtension.put("kar","audio/midi");
        mimeTypesByExtension.put("mp2","audio/mpeg");
        mimeTypesByExtension.put("mp3","audio/mpeg");
        mimeTypesByExtension.put("m3u","audio/x-mpegurl");
        mimeTypesByExtension.put("ram","audio/x-pn-realaudio");
        mimeTypesByExtension.put("rm","audio/x-pn-realaudio");
        mimeTypesByExtension.put("rpm","audio/x-pn-realaudio-plugin");
        mimeTypesByExtension.put("ra","audio/x-realaudio");
        // Chemical, 3D model and virtual-world types; the key 3dmf starts with a digit, which
        // needs no special handling because keys are plain strings.
        mimeTypesByExtension.put("pdb","chemical/x-pdb");
        mimeTypesByExtension.put("xyz","chemical/x-xyz");
        mimeTypesByExtension.put("igs","model/iges");
        mimeTypesByExtension.put("iges","model/iges");
        mimeTypesByExtension.put("msh","model/mesh");
        mimeTypesByExtension.put("mesh","model/mesh");
        mimeTypesByExtension.put("silo","model/mesh");
        mimeTypesByExtension.put("wrl","model/vrml");
        mimeTypesByExtension.put("vrml","model/vrml");
        mimeTypesByExtension.put("vrw","x-world/x-vream");
        mimeTypesByExtension.put("svr","x-world/x-svr");
        mimeTypesByExtension.put("wvr","x-world/x-wvr");
        mimeTypesByExtension.put("3dmf","x-world/x-3dmf");
        mimeTypesByExtension.put("p3d","application/x-p3d");
        // Video types; a name like clip.MOV is lowercased to mov before lookup and resolves to
        // video/quicktime.
        mimeTypesByExtension.put("mpeg","video/mpeg");
        mimeTypesByExtension.put("mpg","video/mpeg");
        mimeTypesByExtension.put("mpe","video/mpeg");
        mimeTypesByExtension.put("mpv2","video/mpeg2");
        mimeTypesByExtension.put("mp2v","video/mpeg2");
        mimeTypesByExtension.put("qt","video/quicktime");
        mimeTypesByExtension.put("mov","video/quicktime");
        mimeTypesByExtension.put("avi","video/x-msvideo");
        mimeTypesByExtension.put("movie","video/x-sgi-movie");
        mimeTypesByExtension.put("vdo","video/vdo");
        mimeTypesByExtension.put("viv","video/viv");
        mimeTypesByExtension.put("mxu","video/vnd.mpegurl");
        mimeTypesByExtension.put("ice","x-conference/x-cooltalk");
    }
    /**
     * Returns the MIME type for a file name or path. A null name throws NullPointerException at
     * the lastIndexOf call, since nothing checks for it; an empty name has no dot and gets the
     * fallback.
     */
    public static String getMimeType(String name) {
        // Only the last dot counts, so backup.tar.gz yields the extension gz rather than tar; gz
        // is not in the table, so the name falls back to octet-stream.
        int pos = name.lastIndexOf(".");
        // A dot inside a directory part is not excluded: for docs.v2/readme the extension becomes
        // v2/readme, which matches no key and falls back. A trailing dot gives an empty extension,
        // which also falls back.
        if (pos!=-1) {
            String extension = name.substring(pos+1).toLowerCase(Locale.ROOT);
            
            // containsKey guards the get, so only a table hit returns here; a miss drops through
            // to the default below.
            if (mimeTypesByExtension.containsKey(extension))
                return mimeTypesByExtension.get(extension);
        }
        // Default for names with no dot and for an empty or unknown extension.
        return "application/octet-stream";
    }
}
