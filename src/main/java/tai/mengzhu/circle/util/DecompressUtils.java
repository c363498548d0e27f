/*
 * Runs 7-Zip extraction commands on an executor the caller supplies. It reports the start, then
 * either success or the exit code, to the callback that was set when the job was submitted. A
 * successful extraction also saves a ChangeModel with ys 2 for the output folder. Every callback
 * runs on the executor's thread, so a receiver that touches views must switch to the main thread
 * itself.
 */
package tai.mengzhu.circle.util;

import com.hzy.libp7zip.P7ZipApi;

import java.io.File;
import java.util.concurrent.ExecutorService;

import tai.mengzhu.circle.entity.ChangeModel;
import tai.mengzhu.circle.sevenzip.SevenZipCommands;

/**
 * Extracts archives with 7-Zip on the given executor and reports to the callback last set. A
 * folder extracted into is recorded as a ChangeModel with ys 2.
 */
public final class DecompressUtils {
    private static final DecompressUtils instance = new DecompressUtils();
    private DecompressCallback callback;

    public interface DecompressCallback {
        void onStart();

        void onSuccess();

        /**
         * code is 7-Zip's exit code.
         */
        void onError(int code);

        void onStop();
    }

    public static DecompressUtils getInstance() {
        return instance;
    }

    public void setCallback(DecompressCallback callback) {
        this.callback = callback;
    }

    public void startDecompress(ExecutorService executor, String archivePath, String outputPath) {
        extract(executor, SevenZipCommands.extractArchive(archivePath, outputPath), outputPath);
    }

    public void startDecompressWithPassword(ExecutorService executor, String archivePath, String outputPath, String password) {
        extract(executor, SevenZipCommands.extractEncryptedArchive(archivePath, outputPath, password), outputPath);
    }

    private void extract(ExecutorService executor, String command, String outputPath) {
        // Captured now, so a later setCallback affects only later jobs; a callback must be set
        // before the first call.
        DecompressCallback callback = this.callback;
        executor.submit(() -> {
            callback.onStart();
            int code = P7ZipApi.executeCommand(command);
            // Any nonzero exit code skips the record entirely.
            if (code != 0) {
                callback.onError(code);
                return;
            }
            ChangeModel folder = new ChangeModel();
            folder.setYs(2);
            folder.setPath(outputPath);
            // The record's name is the output folder's last path segment: /storage/out/docs gives
            // docs.
            folder.setName(new File(outputPath).getName());
            folder.setDate(FileUtils.getCurrentDate());
            folder.save();
            callback.onSuccess();
        });
    }
}
