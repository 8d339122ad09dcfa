/*
 * Deletes one file named by a stored URI string on an AppExecutors task and then calls an optional
 * finish hook. DeleteTask creates one of these per URI and counts down a latch in the hook.
 */
package com.elronor.wgfile.delete;

import com.app.framework.log.NLog;
import com.draterex.base.utils.FileUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import wego.wgcommon.AppExecutors;

public class DeleteSingleFileTask implements Runnable{

    private final String uri;
    private IFinish finish;

    public DeleteSingleFileTask(String uri) {
        this.uri = uri;
    }

    public static DeleteSingleFileTask create(String uri){
        return new DeleteSingleFileTask(uri);
    }

    public void execute(IFinish finish){
        this.finish = finish;
        AppExecutors.autoExecute(this);
    }

    private void toDeleteFile(){
        long startTime = System.currentTimeMillis();
        String path= uri;
        try {
            path = URLDecoder.decode(path,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        path=path.replace("file://","");
        int res = FileUtil.applySingleDeleteTempFile(path);
        NLog.e("DeleteSingleFileTask","res="+res);
        NLog.e("DeleteSingleFileTask","deleteMediaUri --success-"+(res == 1)+"-time-"+(System.currentTimeMillis()-startTime) + "-path-" + path);
    }

    @Override
    public void run() {
        toDeleteFile();
        // finish runs whatever res was, so a waiting latch is counted down even for files that
        // were not removed.
        if (finish != null){
            finish.finish();
        }
    }


    interface IFinish{
        void finish();
    }
}
