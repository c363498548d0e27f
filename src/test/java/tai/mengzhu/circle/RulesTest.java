/*
 * Tests rules the app's jobs rely on: SevenZipCommands quoting, run through P7ZipApi; FileUtils
 * categories and renames; and TimeFormat durations.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hzy.libp7zip.P7ZipApi;

import org.junit.Test;

import java.io.File;

import tai.mengzhu.circle.sevenzip.SevenZipCommands;
import tai.mengzhu.circle.util.FileUtils;
import tai.mengzhu.circle.util.TimeFormat;

/** The rules the jobs rest on: 7-Zip's command line, file kinds, renames and play times. */
public class RulesTest extends Host {
    @Test
    public void eachSourceIsOneShellWordEvenWithQuotesAndSpaces() throws Exception {
        // A name holding an apostrophe and a space, the two things shell quoting must handle.
        File odd = file("it's a.txt", 1);
        File plain = file("b.txt", 2);
        // The two sources are joined by "' '", so the whole string quoted by createArchive becomes
        // two separate words.
        String command = SevenZipCommands.createArchive(odd.getPath() + "' '" + plain.getPath(), storage + "/out/x.7z", "7z");
        // Every argument is single-quoted, including -t7z, and the apostrophe inside the name
        // becomes '\'' while the joining quotes stay.
        assertEquals("7z a '-t7z' '" + storage + "/out/x.7z' '" + storage + "/it'\\''s a.txt' '" + plain.getPath() + "'", command);
        assertEquals(0, P7ZipApi.executeCommand(command));
        // Exit code 0 from both commands, then the extracted names prove the quoting kept each
        // file whole.
        assertEquals(0, P7ZipApi.executeCommand(SevenZipCommands.extractArchive(storage + "/out/x.7z", storage + "/back")));
        assertTrue(new File(storage, "back/it's a.txt").exists());
        assertTrue(new File(storage, "back/b.txt").exists());
    }

    @Test
    public void categoriesAreDocumentsArchivesOrNeitherWhateverTheCase() {
        // 0 marks documents and 2 archives, whatever the case of the extension; -1 is neither.
        assertEquals(0, FileUtils.getFileCategory("/a/Report.DOCX"));
        assertEquals(2, FileUtils.getFileCategory("/a/pics.bzip2"));
        assertEquals(2, FileUtils.getFileCategory("/a/old.rar"));
        // The dot in the folder name does not count as an extension.
        assertEquals(-1, FileUtils.getFileCategory("/a.b/noextension"));
    }

    @Test
    public void aRenameToATakenNameFailsAndKeepsBothFiles() throws Exception {
        File a = file("a.txt", 1);
        file("b.txt", 2);
        // renameFile gives null when the target name is taken; Host.file wrote each file's path as
        // its content, so unchanged contents prove neither file was overwritten.
        assertNull(FileUtils.renameFile(a.getPath(), "b.txt"));
        assertEquals("a.txt", new String(java.nio.file.Files.readAllBytes(a.toPath())));
        assertEquals("b.txt", new String(java.nio.file.Files.readAllBytes(new File(storage, "b.txt").toPath())));
    }

    @Test
    public void playTimesShowHoursOnlyPastAnHour() {
        assertEquals("03:05", TimeFormat.formatDuration(185_500));
        // 3_723_000 ms is 3723 s, which is 1 h 2 min 3 s, so the hours field appears only here.
        assertEquals("01:02:03", TimeFormat.formatDuration(3_723_000));
    }
}
