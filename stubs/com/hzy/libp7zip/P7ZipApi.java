package com.hzy.libp7zip;

import java.io.File;

/**
 * Stand-in for libp7zip (7-Zip built for Android, not served): runs the 7-Zip command line with
 * the machine's 7z (Debian's p7zip-full) through a POSIX shell and returns its exit code. Its input
 * is empty, so 7z never waits there for a password that the command lacks.
 */
public class P7ZipApi {
    public static int executeCommand(String command) {
        try {
            return new ProcessBuilder("/bin/sh", "-c", command)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start().waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }
}
