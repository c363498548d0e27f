/*
 * Checks whether RAR and ZIP archives are password protected, using junrar and zip4j behind one
 * shared instance. Both checks swallow exceptions and answer false, so false means "not encrypted,
 * or could not be read".
 */
package tai.mengzhu.circle.util;

import android.text.TextUtils;

import com.github.junrar.Archive;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.nio.charset.Charset;

public class ArchiveChecker {
    private static final ArchiveChecker instance = new ArchiveChecker();

    public static ArchiveChecker getInstance() {
        return instance;
    }

    private ArchiveChecker() {
    }

    /**
     * Opens the RAR with junrar and asks whether it is password protected. Any Exception is
     * printed and leaves the result false. The archive is closed on both the normal and the
     * Throwable path, and non-Exception throwables are rethrown.
     */
    public boolean isRarEncrypted(File archiveFile) {
        Archive archive = null;
        boolean result = false;
        try {
            archive = new Archive(archiveFile, "");
            result = archive.isPasswordProtected();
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

    public boolean isZipEncrypted(String filePath) {
        // A null or empty path answers false without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            ZipFile zipFile = new ZipFile(filePath);
            // GBK is used to decode entry names before isEncrypted is read.
            zipFile.setCharset(Charset.forName("GBK"));
            return zipFile.isEncrypted();
        } catch (Exception checkException) {
            checkException.printStackTrace();
            return false;
        }
    }
}
