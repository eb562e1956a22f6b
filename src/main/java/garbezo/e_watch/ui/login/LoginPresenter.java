/*
 * Drives the login screen on start and forwards login requests. onStart asks the view to try
 * auto-login, then deletes capture files dated before today and empties the share directory in the
 * background. login builds the server URL from stored settings and routes the model's result or
 * error back to the view.
 */
package garbezo.e_watch.ui.login;

import android.util.Log;


import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

import garbezo.e_watch.base.util.DatabaseHelper;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.base.util.helper.BitmapSaver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LoginPresenter extends ILoginConstract.ILoginPresenter {

    @Override
    public void onStart() {
        view.autoLogin();
        // The lists hold bare file names, so convertList rebuilds each path from its extension:
        // names ending in jpg go to the image directory and all others to the video directory.
        List<String> videoList = BitmapSaver.getFileNames(SystemUtils.getVideoDir(), "mp4", false);
        List<String> imageList = BitmapSaver.getFileNames(SystemUtils.getImageDir(), "jpg", false);
        videoList.addAll(imageList);
        Observable.from(videoList).flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return convertList((String)o);
            }

            private Observable<String> convertList(String fileName) {
                File file = new File((fileName.endsWith("jpg") ? SystemUtils.getImageDir() : SystemUtils.getVideoDir())+ File.separator+fileName);
                if(file.exists()){
                    try {
                        // SimpleDateFormat.parse reads the leading yyyyMMdd_HHmmssSSS part of the
                        // name and ignores the rest, such as the extension; names not starting
                        // with that pattern throw and are only logged.
                        Date date = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").parse(fileName);
                        // Formatting today as yyyy-MM-dd and parsing it back gives today's
                        // midnight in local time, so files stamped before today are picked for
                        // deletion and today's files stay.
                        Date today = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " ");
                        if(date.getTime() < today.getTime()){
                            return Observable.just(file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        Log.e("LoginPresenter OnStart", ": Delete Expire File Error = "+e.getMessage());
                    }
                }
                // Today's files, missing files and unparseable names all reach this return.
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1(){
                    @Override
                    public void call(Object o) {
                        // Deletion runs on an io scheduler thread; the database remark keyed by
                        // the file's name is removed before the file itself.
                        deleteFile((String)o);
                    }

                    private void deleteFile(String fileName){
                        File file = new File(fileName);
                        if(file.exists()){
                            DatabaseHelper.deleteVideoRemark(file.getName());
                            file.delete();
                        }
                    }
                },new Action1(){
                    @Override
                    public void call(Object o) {
                        log((Throwable)o);
                    }

                    private void log(Throwable e){
                        e.printStackTrace();
                    }
                });

        new Thread(new Runnable() {
            @Override
            public void run() {
                //分享目录若存在，删除分享目录
                File shareDir = new File(SystemUtils.getShareDir());
                // Files are deleted first because File.delete cannot remove a non-empty directory;
                // subdirectories that hold content would remain.
                if(shareDir.exists()) for (File f : shareDir.listFiles()) f.delete();
                shareDir.delete();
            }
        }).start();
    }

    public void login(String userName, String password) {
        subscriptions.add(model.login("http://"+PreferenceStore.getServerAddress().getIp()+":"+PreferenceStore.getServerAddress().getPort()+"/",userName, password)
                .subscribe(result -> {
                    // Both branches pass the result to onLoginResult, which decides success by
                    // code; only a thrown error reaches onLoginError.
                    switch (result.mCode) {
                        case 1://登录成功
                            view.onLoginResult(result);
                            break;
                        default:
                            view.onLoginResult(result);
                            break;
                    }
                }, e -> view.onLoginError(e)));
    }
}
