package tai.mengzhu.circle.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.jshdeoq.kdl.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import tai.mengzhu.circle.entity.FileBean;

/**
 * Finds, describes and changes files on disk.
 */
public final class FileUtils {
    private static final List<String> DOCUMENTS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    /**
     * The extension in lower case, or "" when the name has none.
     */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * 0 for documents, 2 for archives, -1 for anything else.
     */
    public static int getFileCategory(String path) {
        String extension = getExtension(path);
        if (DOCUMENTS.contains(extension)) {
            return 0;
        }
        return FileUtils2.archiveExtensions().contains(extension) || "rar".equals(extension) ? 2 : -1;
    }

    public static String getFileSize(String path) {
        double size = new File(path).length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + "B" : String.format(Locale.ROOT, "%.2f%s", size, units[unit]);
    }

    public static String getFileDate(String path) {
        return formatDate(new File(path).lastModified(), "yyyy-MM-dd HH:mm");
    }

    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    /**
     * A new archive's name: the time it is made.
     */
    public static String getDefaultName() {
        return formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    private static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(time));
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Renames the file within its folder; gives the renamed file, or null when that name is taken
     * or the rename fails.
     */
    public static File renameFile(String path, String newName) {
        File file = new File(path);
        File renamed = new File(file.getParentFile(), newName);
        return !renamed.exists() && file.renameTo(renamed) ? renamed : null;
    }

    public static void shareFile(Context context, String path) {
        FileShare.shareFile(context, path, "*/*", "分享文件");
    }

    /**
     * Hands the file to another app that can view it.
     */
    public static void openFile(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, "com.jshdeoq.kdl.fileprovider", new File(path));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "打开文件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Adds the files of the category (see getFileCategory) in dir and the folders below it.
     */
    public static void collectFiles(List<FileBean> list, String dir, int category) {
        collect(list, dir, path -> getFileCategory(path) == category);
    }

    public static void collectDocuments(List<FileBean> list, String dir) {
        collectFiles(list, dir, 0);
    }

    public static void collectAudio(List<FileBean> list, String dir) {
        collect(list, dir, FileTypeUtils::isAudio);
    }

    public static void collectVideos(List<FileBean> list, String dir) {
        collect(list, dir, FileTypeUtils::isVideo);
    }

    public static void collectImages(List<FileBean> list, String dir) {
        collect(list, dir, FileTypeUtils::isImage);
    }

    /**
     * Adds every file in dir and the folders below it; depth is how deep dir lies below the
     * folder the listing began at.
     */
    public static void collectFolders(List<FileBean> list, String dir, int depth) {
        collect(list, dir, path -> true);
    }

    private static void collect(List<FileBean> list, String dir, Predicate<String> accept) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (file.isDirectory()) {
                collect(list, path, accept);
            } else if (accept.test(path)) {
                list.add(new FileBean(file.getName(), path, getFileSize(path), getFileIcon(path), file.lastModified(), file.getParent()));
            }
        }
    }

    /**
     * Audio and archives have an icon of their own; anything else takes the unknown-file icon, in
     * whose place the list then shows a thumbnail of the file where it can.
     */
    private static int getFileIcon(String path) {
        if (FileTypeUtils.isAudio(path)) {
            return R.mipmap.icon_music;
        }
        return getFileCategory(path) == 2 ? R.mipmap.ic_iswj : R.mipmap.ic_file_unknown;
    }
}
