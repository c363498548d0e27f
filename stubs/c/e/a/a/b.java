package c.e.a.a;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.nio.charset.Charset;

/** Stand-in for zip4j's ZipFile under its shipped short name: c sets the name charset, a tells whether it is encrypted. */
public class b extends ZipFile {
    public b(String path) {
        super(path);
    }

    public void c(String charsetName) {
        setCharset(Charset.forName(charsetName));
    }

    public boolean a() throws ZipException {
        return isEncrypted();
    }
}
