/*
 * Activity that backs up, lists, restores and deletes files in a Dropbox account through the
 * DropboxAPI client, and reports each result with a toast. onCreate must run first, because it
 * builds the session and stores the API object in a static field that every later call uses.
 * Network work runs on new threads. A progress dialog is shown on the UI thread before that work
 * and dismissed when it ends. Backup names gathered into lista_return reach the MainActivity in
 * children through handler messages 1 and 2. Files picked in other apps come back through
 * onActivityResult, which uploads them under DropboxUploadName.
 */
package com.DropBox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.PelroDex.Atajos;
import com.melrivio.MainActivity;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.AppKeyPair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class mainDropBox extends AppCompatActivity{


    /**
     * These three values are read only by buildSession, which uses the first two as the key pair
     * and the third as the session's access token.
     */
    private final static String APP_KEY = "YOUR_APP_KEY";
    private final static String APP_SECRET = "YOUR_APP_SECRET";
    private static final String ACCESSTOKEN = "YOUR_ACCESS_TOKEN";
    private DropboxAPI.UploadRequest request;

   /**
    * Set by onActivityResult to the picked file's local path, or to the URI's own path when
    * getPath returns null.
    */
   public static String DropboxUploadPathFrom= "";
    /**
     * Base name for uploads from onActivityResult; the picked file's extension is appended to it.
     */
    public static String DropboxUploadName      = "";

    /**
     * Set by DownloadFromDropboxFromPath; its length is the number of files that are downloaded.
     */
    public static String[] DropboxDownloadPathTo;
    public  static String[] DropboxDownloadPathTo2;

    /**
     * Remote folder that downloaded file names are appended to.
     */
    public static String DropboxDownloadPathFrom= "";

    /**
     * Shared by the worker threads and the handler. Each entry is "Fecha: " plus the third segment
     * of a remote path. The upload and listing methods clear it first.
     */
    private ArrayList<String> lista_return = new ArrayList<String>();
    /**
     * Written by the thread in ifPathExist and returned by that method.
     */
    private boolean lista_exist = false;
    /**
     * Copy of isNew for the upload thread; when true, the ten-backup check is skipped.
     */
    private boolean New = false;

    /**
     * Request codes that onActivityResult matches to choose how a picked file is read.
     */
    static final int UploadFromSelectApp = 9501;
    static final int UploadFromFilemanager = 9502;

    /**
     * Receives CallList or ErrorList from the handler and onBackPressed after a delete. It must be
     * set by an upload or listing call before either of these runs.
     */
    MainActivity children ;
    /**
     * A single field for every dialog, so each show replaces the reference and only the latest
     * dialog can be dismissed through it.
     */
    ProgressDialog progressdialog;
    /**
     * Static, so it is shared by every instance and replaced each time onCreate runs.
     */
    static  DropboxAPI<AndroidAuthSession> dropboxAPI;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API is ready as soon as onCreate returns, because the session already carries a
        // token.
        AndroidAuthSession session = buildSession();
        dropboxAPI = new DropboxAPI<AndroidAuthSession>(session);
    }
    private AndroidAuthSession buildSession() {

        // No authentication flow runs here: the session gets an OAuth2 token directly and is
        // returned ready for use.
        AppKeyPair appKeyPair = new AppKeyPair(APP_KEY, APP_SECRET);
        AndroidAuthSession session = new AndroidAuthSession(appKeyPair);

        session.setOAuth2AccessToken(ACCESSTOKEN);
        return session;
    }

    /**
     * uploadPathFrom must hold at least four paths, and only the first four are uploaded. The
     * array is also kept in DropboxDownloadPathTo2.
     */
    protected void UploadToDropboxFromPath(final String[] uploadPathFrom,final String uploadPathTo,Boolean isNew, MainActivity currectActivity){
        // The list is cleared so that, after this call, it only holds entries gathered by the
        // limit check. Handler message 2 forwards it only when it is non-empty.
        lista_return.clear();
        DropboxDownloadPathTo2 = uploadPathFrom;
        final String uploadPathF = uploadPathFrom[0];
        final String uploadPathF1 = uploadPathFrom[1];
        final String uploadPathF2 = uploadPathFrom[2];
        final String uploadPathF3 = uploadPathFrom[3];
        final String uploadPathT = uploadPathTo;
        // The first "/" segment of the remote path is the folder that is counted. For example,
        // "abc/b1" gives "abc", and "/abc" is listed.
        final String code = uploadPathT.split("/")[0];
        // The name is segment index 5 of each local path. For example,
        // "/data/data/pkg/databases/app.db" splits into "", "data", "data", "pkg", "databases",
        // "app.db", which gives "app.db". A shorter path throws here, on the caller's thread,
        // before any dialog is shown.
        final String namef = uploadPathF.split("/")[5];
        final String namef1 = uploadPathF1.split("/")[5];
        final String namef2 = uploadPathF2.split("/")[5];
        final String namef3 = uploadPathF3.split("/")[5];

        // Both values are kept in fields so that the worker thread and the handler can read them.
        New = isNew;
        children = currectActivity;

        // The dialog must be created on the UI thread. The uploads run on a new thread so that
        // network calls stay off it.
        runOnUiThread(new Runnable() {
            public void run() {

                startDialog();


                Thread th = new Thread(new Runnable() {

                    public void run() {
                        try {
                            File tmpFile = new File(uploadPathF);
                            File tmpFile1 = new File(uploadPathF1);
                            File tmpFile2 = new File(uploadPathF2);
                            File tmpFile3 = new File(uploadPathF3);

                            // All four streams are opened before anything is sent, so a missing
                            // local file stops the whole backup before any upload.
                            FileInputStream fis = new FileInputStream(tmpFile);//Archivo de origen
                            FileInputStream fis1 = new FileInputStream(tmpFile1);//Archivo de origen
                            FileInputStream fis2 = new FileInputStream(tmpFile2);//Archivo de origen
                            FileInputStream fis3 = new FileInputStream(tmpFile3);//Archivo de origen

                            if(New){
                                // putFileOverwrite replaces any remote file at the same path. The
                                // null argument means no progress listener is used.
                                dropboxAPI.putFileOverwrite(uploadPathT + "/" + namef, fis, tmpFile.length(), null);
                                dropboxAPI.putFileOverwrite(uploadPathT + "/" + namef1, fis1, tmpFile1.length(), null);
                                dropboxAPI.putFileOverwrite(uploadPathT + "/" + namef2, fis2, tmpFile2.length(), null);
                                dropboxAPI.putFileOverwrite(uploadPathT + "/" + namef3, fis3, tmpFile3.length(), null);
                                getMain().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Backup Creado", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            else {
                                // Lists the children of /code, returning up to 25000 entries, to
                                // count the existing backups.
                                DropboxAPI.Entry entry = dropboxAPI.metadata("/" + code, 25000, "", true, "");
                                List<DropboxAPI.Entry> lista = entry.contents;

                                // With ten or more entries, nothing is uploaded. Their names are
                                // collected so that message 2 can show them to the user.
                                if(lista.size() >= 10){
                                    for (DropboxAPI.Entry x : lista) {
                                        // Segment index 2 of the entry path is the backup name.
                                        // For example, "/abc/b1" gives "b1", which becomes "Fecha:
                                        // b1".
                                        String temp2 = x.path.split("/")[2];
                                        lista_return.add("Fecha: " + temp2);
                                    }
                                    getMain().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "No se pueden crear mas de 10 backup, por favor elimine alguno de los ya existentes.", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                                else {
                                    dropboxAPI.putFileOverwrite(uploadPathT + "/" + namef, fis, tmpFile.length(), null);
                                    dropboxAPI.putFileOverwrite(uploadPathT + "/" + namef1, fis1, tmpFile1.length(), null);
                                    dropboxAPI.putFileOverwrite(uploadPathT + "/" + namef2, fis2, tmpFile2.length(), null);
                                    dropboxAPI.putFileOverwrite(uploadPathT + "/" + namef3, fis3, tmpFile3.length(), null);

                                    getMain().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Backup Creado", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                            fis.close();
                            fis1.close();
                            fis2.close();
                            fis3.close();


                        }catch (Exception e){
                        // Only server errors have their reason logged, with an empty tag. Every
                        // exception leads to the same toast.
                        if (e instanceof DropboxServerException) {
                            String mensaje = ((DropboxServerException) e).reason.toString();
                            Log.d("",mensaje);
                        }
                            // A missing local file or a failed upload leaves no backup: say so.
                            getMain().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Se a producido un error la operación se a interrumpido.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        finally {
                            // Runs on success and on failure, so the dialog never stays up after
                            // the thread ends.
                            progressdialog.dismiss();
                        }
                        // Sent after the try block on every path. The handler acts only when
                        // lista_return is non-empty, which after this call means the limit was
                        // hit.
                        handler.sendEmptyMessage(2);
                    }
                });
                th.start();
            }
        });
    }

    /**
     * Must be called on the UI thread. Used before uploads and deletes.
     */
    public void startDialog() { progressdialog = ProgressDialog.show(mainDropBox.this, "Consultando información...", "Aguarde unos instantes...");}
    /**
     * The download variant of the dialog, assigned to the same progressdialog field.
     */
    private void descargando() {progressdialog = ProgressDialog.show(mainDropBox.this, "Descargando información...", "Aguarde unos instantes...");}


    /**
     * The Runnable joins the worker thread. When this method is called on the UI thread,
     * runOnUiThread runs it at once, so the return value reflects this check. From any other
     * thread the Runnable is only queued, and the return reads whatever value the field already
     * held.
     */
    public boolean ifPathExist(final String code){

        runOnUiThread(new Runnable() {
            public void run() {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            dropboxAPI.metadata("/" + code, 25000, "", true, "");
                            lista_exist = true;
                        }
                        catch(Exception e){
                            // Only a reason equal to "Not Found" marks the path as absent. Any
                            // other failure, including one that is not a server error, is logged
                            // and reported as existing.
                            String razon = e instanceof DropboxServerException ? ((DropboxServerException)e).reason : e.toString();
                            if("Not Found".equals(razon)) lista_exist = false;
                            else {
                                lista_exist = true;
                                Log.d("Error: ", String.valueOf(razon));
                            }

                        }
                    }
                });
                thread.start();
                try {
                    thread.join();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

       return lista_exist;
    }

    /**
     * filecant is the entry limit passed to metadata. retrive is the handler message code sent
     * when the listing ends. Code 1 dismisses progressdialog, so a dialog must already be showing
     * when 1 is used.
     */
    public void ConstructListBackup(final String code,MainActivity children,int filecant,int retrive){
        lista_return.clear();

        final int fileCan = filecant;
        final int retrive2 = retrive;
        this.children= children;
        Thread thread = new Thread(new Runnable() {
          public void run() {
            try {
                // The request includes the folder's children, and their paths become the backup
                // list.
                DropboxAPI.Entry entry = dropboxAPI.metadata("/" + code, fileCan, "", true, "");
                List<DropboxAPI.Entry> lista = entry.contents;

                for (DropboxAPI.Entry x : lista) {
                    // Segment index 2 of each child path is the backup name. For example,
                    // "/abc/b2" becomes "Fecha: b2".
                    String temp2 = x.path.split("/")[2];
                    lista_return.add("Fecha: " + temp2);
                }
            }catch (Exception e){ e.printStackTrace(); }
            finally {
                // Reverses the order that metadata returned, for example [b1, b2, b3] becomes [b3,
                // b2, b1]. It also runs on a partial or empty list after a failure.
                Collections.reverse(lista_return);
            }
              // Sent after a failure as well. With code 1, an empty list then leads to
              // children.ErrorList().
              handler.sendEmptyMessage(retrive2);
        }
        });
        thread.start();
    }

    /**
     * Created when the activity is constructed, so it is bound to the main looper, and the
     * children calls run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 1:
                    // Case 1 always dismisses the dialog, then shows the error or the list. Case 2
                    // shows only a non-empty list and never touches the dialog.
                    progressdialog.dismiss();
                    if(lista_return.isEmpty()){
                        children.ErrorList();
                    }
                    else children.CallList(lista_return);
                break;
                case 2:
                    if(!lista_return.isEmpty())
                    children.CallList(lista_return);
                    break;
                default:
                break;
            }
        }
    };

    /**
     * The i-th local path receives the remote file downloadPathFrom + "/" + fileListName[i].
     * fileListName must have at least as many entries as downloadPathTo.
     */
    protected void DownloadFromDropboxFromPath(String[] downloadPathTo,String downloadPathFrom,String[] fileListName){
        DropboxDownloadPathTo   =  downloadPathTo;
        DropboxDownloadPathFrom = downloadPathFrom;
        final String[] fileListName2 = fileListName;
        runOnUiThread(new Runnable() {
            public void run() {
                descargando();
                Thread th = new Thread(new Runnable() {

                    public void run() {
                        try
                        {
                            // The loop stops at the first failure. Files already written keep
                            // their new contents, and the rest are left as they were.
                            for(int i = 0; i < DropboxDownloadPathTo.length; i++) {
                                File file = new File(DropboxDownloadPathTo[i]);

                                // The old file is removed first, and the FileOutputStream then
                                // creates it again.
                                if (file.exists()) {
                                    file.delete();
                                }

                                FileOutputStream stream = new FileOutputStream(file);
                                //Download the file to specific download path
                                dropboxAPI.getFile(DropboxDownloadPathFrom + "/" + fileListName2[i], null, stream, null);
                                stream.close();
                            }
                            // Reached only when every file was downloaded, so Atajos.BorrarTodo
                            // runs only after a full restore.
                            getMain().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(getApplicationContext(),"Base de datos correctamente restaurada..",Toast.LENGTH_SHORT).show();
                                                            Atajos a = new Atajos(getApplicationContext());
                                                            a.BorrarTodo();
                                                        }
                                                    });

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            getMain().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),"Se a producido un error la operación se a interrumpido.",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }finally {
                            // The dialog is dismissed and this screen goes back, on the UI thread,
                            // whether or not every download succeeded.
                            progressdialog.dismiss();
                            getMain().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            });
                        }
                    }

                });
                th.start();
            }
        });

    }
    /**
     * path is the full remote path of the file or folder that is passed to delete.
     */
    public void DeleteFileDropBox(final String path){
                runOnUiThread(new Runnable() {
                    public void run() {
                        startDialog();
                        Thread th = new Thread(new Runnable() {

                            public void run() {
                                try
                                {
                                    dropboxAPI.delete(path);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    getMain().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(),"Se ha producido un error, No se pudo eliminar.",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }finally {
                                    progressdialog.dismiss();
                                    getMain().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs in finally, so children leaves its screen
                                            // whether or not the delete worked. children must
                                            // already be set.
                                            children.onBackPressed();
                                        }
                                    });
                                }
                            }
                        });
                        th.start();
                        // Shown as soon as the thread starts, without waiting for the delete to
                        // return.
                        Toast.makeText(getApplicationContext(),"Backup eliminado.",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A cancelled pick comes back with no data and uploads nothing.
        if(requestCode == UploadFromFilemanager && resultCode == RESULT_OK) {
            Uri currFileURI = intent.getData();
            // The URI's path is used directly as a local file path for both the stream and the
            // length.
            final String pathFrom = currFileURI.getPath();

            Toast.makeText(getApplicationContext(),"Subiendo archivo ...",Toast.LENGTH_SHORT).show();
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The picked file goes up as DropboxUploadName plus its extension from
                        // its last '.'. For example, name "b3" and path "/x/p.jpg" give
                        // "/db-test/b3.jpg".
                        File file = new File(pathFrom);
                        FileInputStream fis = new FileInputStream(file);
                        dropboxAPI.putFile("/db-test/" + DropboxUploadName + pathFrom.substring(pathFrom.lastIndexOf('.')), fis, file.length(), null, null);
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the thread returns early, so no success toast appears.
                        return;
                    }
                    getMain().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Archivo subido.",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            th.start();
        }

        // Only the file name of the resolved path is used, to take its extension. The contents are
        // read from the URI.
        if(requestCode == UploadFromSelectApp && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(),"Subiendo archivo ...",Toast.LENGTH_SHORT).show();

            final Uri uri = intent.getData();
            DropboxUploadPathFrom = getPath(getApplicationContext(), uri);

            // getPath returns null when no DATA column gives a value, and the URI's own path is
            // used instead.
            if (DropboxUploadPathFrom == null) DropboxUploadPathFrom = uri.getPath();


            Thread th = new Thread(new Runnable() {
                public void run() {
                    try {
                        File file = new File(DropboxUploadPathFrom);
                        InputStream inputStream = getContentResolver().openInputStream(uri);

                        // The bytes and their length both come from the content URI. A name
                        // without "." makes substring throw, and that exception is caught below.
                        ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(uri, "r");
                        dropboxAPI.putFile("/db-test/" + DropboxUploadName + file.getName().substring(file.getName().lastIndexOf("."), file.getName().length()),
                                     inputStream, descriptor.getStatSize(), null, new ProgressListener() {
                                        @Override
                                        public long progressInterval() {
                                            return 100;
                                        }

                                        @Override
                                        public void onProgress(long l, long l1) {
                                        }
                        });
                        descriptor.close();
                        inputStream.close();
                        getMain().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"Archivo subido.",Toast.LENGTH_SHORT).show();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                });
                th.start();
            }
            // Called for every request code, including ones this activity does not handle.
            super.onActivityResult(requestCode, resultCode, intent);
        }

    /**
     * Returns the first non-null DATA value, trying the Images, Video and Audio columns in turn.
     * Exceptions are ignored; when the third attempt fails too, such as with a null cursor, it
     * returns null so the caller falls back to the URI's own path.
     */
    public String getPath(Context context, Uri contentUri) {
        Cursor cursor = null;
        String s;
        try {
            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA};
            // The single cursor from this query is reused by all three attempts below. The Video
            // and Audio constants only change the column name that is looked up.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // getColumnIndexOrThrow throws when the column is missing. The exception is swallowed,
            // and the next attempt is tried.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // Only the first row is read. A null value falls through to the next attempt.
            s = cursor.getString(column_index);
            if (s != null) {
                cursor.close();
                return s;
            }
        }catch (Exception e){}
        // If the query returned null, every attempt throws on the null cursor and the method ends
        // with s = null.
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            s = cursor.getString(column_index);
            if (s != null) {
                cursor.close();
                return s;
            }
        }catch (Exception e){}
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            cursor.moveToFirst();
            s = cursor.getString(column_index);
            cursor.close();
        } catch (Exception e) {
            s = null;
        } finally {
            // Closes the cursor that is still open when an attempt failed after the query.
            if (cursor != null)
                cursor.close();
        }
        return s;
    }

    /**
     * Lets the anonymous Runnables reach this activity to call runOnUiThread and show toasts.
     */
    public mainDropBox getMain() {
        return this;
    }
}
