/*
 * Runs tasks one at a time on a single background thread, in the order they are queued, and posts
 * each task's onStart and onEnd to the main thread. enqueue starts the worker lazily. With an idle
 * timeout, the worker quits itself after waiting that many seconds with nothing queued, and the
 * next enqueue starts a fresh one. quit only flags the current worker, which exits after its
 * current wait or task.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.kwai.theater.core.log.Logger;

public class TaskQueue{
    private final boolean daemon;
    private int idleTimeout=0;
    private Worker worker;
    /**
     * Set after every poll, so it is null after a wait that ends empty.
     */
    private volatile Task currentTask;
    private volatile boolean stopped=false;
    private Handler handler=null;

    public TaskQueue(){
        this(false);
    }

    public TaskQueue(boolean isDaemon){
        this(isDaemon,0);
    }

    public TaskQueue(boolean isDaemon,int idleTimeoutSec){
        daemon=isDaemon;
        idleTimeout=idleTimeoutSec;
        // Bound to the main looper, so handleMessage and the task callbacks run on the main thread
        // whichever thread sends the message.
        handler=new Handler(Looper.getMainLooper()){
            @Override public void handleMessage(Message msg){
                Task t=(Task)msg.obj;
                if(msg.what==0){
                    t.onStart();
                }else if(msg.what==1){
                    t.onEnd();
                }
                super.handleMessage(msg);
            }
        };
    }

    public synchronized void enqueue(Task task){
        if(worker==null){
            worker=new Worker();
            worker.setDaemon(daemon);
            // Reset because an earlier quit leaves it set, which would stop the new worker at
            // once.
            stopped=false;
            worker.start();
        }
        worker.addTask(task);
    }

    /**
     * The delay is in milliseconds on the main-thread handler. The task joins the queue only when
     * the delay fires.
     */
    public void enqueueDelayed(final Task task,long delay){
        Runnable run=new Runnable(){
            @Override public void run(){
                enqueue(task);
            }
        };
        handler.postDelayed(run,delay);
    }

    public final synchronized void quit(){
        if(worker!=null){
            worker.done=true;
        }
        worker=null;
        stopped=true;
    }

    public class Worker extends Thread{
        private final LinkedBlockingQueue<Task> queue=new LinkedBlockingQueue<>();
        private volatile boolean done=false;

        public Worker(){
            super("PackageProcessor");
        }

        // Posts the start (0) or end (1) notification of a task to the main thread
        public final void sendStatus(int status,Task t){
            try{
                getHandler(TaskQueue.this).sendMessage(getHandler(TaskQueue.this).obtainMessage(status,t));
            }catch(Exception e){
                Logger.logError(e);
            }
        }

        public void addTask(Task task){
            try{
                queue.add(task);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override public void run(){
            // The timeout is in seconds. Zero or less means waiting with no practical limit.
            long tt=getIdleTimeout(TaskQueue.this)>0?getIdleTimeout(TaskQueue.this):Long.MAX_VALUE;
            // Tasks still queued when quit is called are not run, because the loop ends at its
            // next check.
            while(!done&&!isStopped(TaskQueue.this)){
                try{
                    Task t=queue.poll(tt,TimeUnit.SECONDS);
                    setCurrentTask(TaskQueue.this,t);
                    if(t!=null){
                        sendStatus(0,t);
                        t.execute();
                        sendStatus(1,t);
                    }else{
                        if(getIdleTimeout(TaskQueue.this)>0){
                            // enqueue takes the same monitor, so no task can be added between the
                            // empty check and quit. The worker check also keeps an old worker from
                            // shutting down a newer one.
                            synchronized(TaskQueue.this){
                                if(worker==Worker.this&&queue.isEmpty()){
                                    stopIfIdle(TaskQueue.this);
                                }
                            }
                        }
                    }
                }catch(InterruptedException it){
                    // An interrupt is logged and the loop goes on, so only done or stopped ends
                    // the thread.
                    Logger.logError(it);
                }
            }
        }
    }

    /**
     * These static accessors are how Worker reads and changes the outer queue's fields.
     */
    public static int getIdleTimeout(TaskQueue q){
        return q.idleTimeout;
    }

    public static Handler getHandler(TaskQueue q){
        return q.handler;
    }

    public static Task setCurrentTask(TaskQueue q,Task t){
        q.currentTask=t;
        return t;
    }

    public static void stopIfIdle(TaskQueue q){
        q.quit();
    }

    public static boolean isStopped(TaskQueue q){
        return q.stopped;
    }

    /**
     * Unit of work: execute runs on the worker thread, while onStart and onEnd run on the main
     * thread and do nothing by default.
     */
    public static abstract class Task{
        public void onStart(){}

        public abstract void execute();

        public void onEnd(){}
    }
}
