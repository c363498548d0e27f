package tai.mengzhu.circle.util;

import android.text.TextUtils;

import c.d.a.a.a.a.a.a;
import c.e.a.a.b;

import java.io.File;

public class ArchiveChecker {
    private static final ArchiveChecker instance = new ArchiveChecker();

    public static ArchiveChecker getInstance() {
        return instance;
    }

    private ArchiveChecker() {
    }

    public boolean isArchiveValid(File archiveFile) {
        a archive = null;
        boolean result = false;
        try {
            archive = new a(archiveFile, "");
            result = archive.D();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Throwable th) {
            if (archive != null) {
                try {
                    archive.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                    throw th;
                }
            }
            throw th;
        }
        if (archive != null) {
            try {
                archive.close();
            } catch (Exception closeException2) {
                closeException2.printStackTrace();
            }
        }
        return result;
    }

    public boolean checkGbkArchive(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            b gbkChecker = new b(filePath);
            gbkChecker.c("GBK");
            return gbkChecker.a();
        } catch (Exception checkException) {
            checkException.printStackTrace();
            return false;
        }
    }
}
