/*
 * Runs work on the caller's thread while holding a file lock. run takes the lock through
 * FileLocker.lock, runs the callback if one is set, then runs onLocked. The lock is released in
 * finally.
 */
package app.util2;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public abstract class FileLockTask implements Runnable{
    private Context context;
    private File lockFile;
    private Runnable callback;

    public FileLockTask(Context ctx,File file){
        context=ctx;
        lockFile=file;
    }

    /**
     * Wraps a plain Runnable as onLocked and runs it at once, so the caller blocks until the lock
     * is taken and the work ends.
     */
    public static void runWithLock(Context c,File lockFile,final Runnable runnable){
        new FileLockTask(c,lockFile){
            @Override public void onLocked(Context ctx){
                if(runnable!=null){
                    runnable.run();
                }
            }
        }.run();

    }



    @Override public final void run(){
        FileLocker locker=null;
        try{
            // A null file falls back to default_locker in the app's files directory, and every
            // task given null shares it.
            if(lockFile==null)lockFile=new File(context.getFilesDir(),"default_locker");
            locker=FileLocker.lock(context,lockFile);
            if(callback!=null){
                callback.run();
            }
            onLocked(context);
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            if(locker!=null){
                locker.release();
            }
        }
    }

    public abstract void onLocked(Context ctx);
}
