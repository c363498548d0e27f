package tai.mengzhu.circle.sevenzip;

/**
 * 拼接7-Zip命令行
 */
public class SevenZipCommands {
    public static String createArchive(String sourcePath, String outputPath, String format) {
        // Each argument is single-quoted for a POSIX shell, so paths with spaces stay one
        // argument; the switch is quoted whole, e.g. '-tzip'. Several sources come joined by ' '.
        return String.format("7z a %s %s %s", quote("-t" + format), quote(outputPath), quoteSources(sourcePath));
    }

    public static String createEncryptedArchive(String sourcePath, String outputPath, String format, String password) {
        return String.format("7z a %s %s %s %s", quote("-t" + format), quote(outputPath), quoteSources(sourcePath), quote("-p" + password));
    }

    public static String extractArchive(String archivePath, String outputPath) {
        // -aou makes 7-Zip rename extracted files instead of overwriting existing ones; -o is
        // joined to the path with no space, as 7-Zip requires.
        return String.format("7z x %s %s -aou", quote(archivePath), quote("-o" + outputPath));
    }

    public static String extractEncryptedArchive(String archivePath, String outputPath, String password) {
        return String.format("7z x %s %s %s -aou", quote(archivePath), quote("-o" + outputPath), quote("-p" + password));
    }

    /**
     * Quotes each of the sources joined by ' ', so "a.png' 'b.png" becomes 'a.png' 'b.png'.
     */
    private static String quoteSources(String sources) {
        StringBuilder quoted = new StringBuilder();
        for (String source : sources.split("' '")) {
            quoted.append(quoted.length() == 0 ? "" : " ").append(quote(source));
        }
        return quoted.toString();
    }

    /**
     * Closes the quote, emits an escaped quote and reopens it, so "it's" becomes 'it'\''s'; a null
     * argument becomes the text 'null'.
     */
    private static String quote(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }
}
