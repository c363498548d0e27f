/*
 * Password callback for encrypted zip archives. It keeps the executor, archive path and target
 * name given at creation, and when a password arrives it starts extraction with it through the
 * DecompressUtils singleton.
 */
package tai.mengzhu.circle.fragment;

import java.util.concurrent.ExecutorService;

import tai.mengzhu.circle.util.DecompressUtils;
import tai.mengzhu.circle.util.PassDialog;

final class ZipPasswordCallback implements PassDialog.PassCallback {
   final ExecutorService _executor;
   final String _path;
   final String _name;

   ZipPasswordCallback(ExecutorService executor, String path, String name) {
      this._executor = executor;
      this._path = path;
      this._name = name;
   }

   @Override
   public final void onPassword(String password) {
      DecompressUtils.getInstance().startDecompressWithPassword(this._executor, this._path, this._name, password);
   }
}
