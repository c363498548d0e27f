package tai.mengzhu.circle.util;

import java.util.ArrayList;
import java.util.Arrays;

import tai.mengzhu.circle.entity.FileBean;

/**
 * Lists the files under external storage.
 */
public final class FileManager {
    private static final FileManager instance = new FileManager();
    /**
     * Extensions of the document types 3 Word, 4 Excel, 5 PPT, 6 PDF and 7 TXT.
     */
    private static final String[][] TYPES = {{"doc", "docx"}, {"xls", "xlsx"}, {"ppt", "pptx"}, {"pdf"}, {"txt"}};

    public static FileManager getInstance() {
        return instance;
    }

    public ArrayList<FileBean> listAllFiles() {
        ArrayList<FileBean> list = new ArrayList<>();
        FileUtils.collectFolders(list, FileUtils2.externalDir, 0);
        return list;
    }

    /**
     * Type 0 gives every document, 3 to 7 the documents of that type.
     */
    public ArrayList<FileBean> listFilesByType(int type) {
        ArrayList<FileBean> list = new ArrayList<>();
        FileUtils.collectDocuments(list, FileUtils2.externalDir);
        if (type != 0) {
            list.removeIf(file -> !Arrays.asList(TYPES[type - 3]).contains(FileUtils.getExtension(file.getPath())));
        }
        return list;
    }
}
