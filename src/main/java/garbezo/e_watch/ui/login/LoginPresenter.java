package garbezo.e_watch.ui.login;

import android.util.Log;

import com.google.a.a.a.a.a.a_2;

import d.c.b_2;
import d.c.e;
import d.e_2;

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
        mView.autoLogin();
        List<String> videoList = BitmapSaver.a(SystemUtils.getVideoDir(), "mp4", false);
        List<String> imageList = BitmapSaver.a(SystemUtils.getImageDir(), "jpg", false);
        videoList.addAll(imageList);
        e_2.a(videoList).a(new e() {
            @Override
            public Object call(Object o) {
                return convertList((String)o);
            }

            private e_2<String> convertList(String fileName) {
                File file = new File(SystemUtils.getVideoDir()+ File.separator+fileName);
                if(file.exists()){
                    try {
                        Date date = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").parse(fileName);
                        Date today = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " ");
                        if(date.getTime() < today.getTime()){
                            return e_2.a(file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        Log.e("LoginPresenter OnStart", ": Delete Expire File Error = "+e.getMessage());
                    }
                }
                return null;
            }
        }).b(d.g.a_2.b())
                .a(d.g.a_2.b())
                .a(new b_2(){
                    @Override
                    public void call(Object o) {
                        deleteFile((String)o);
                    }

                    private void deleteFile(String fileName){
                        File file = new File(fileName);
                        if(file.exists()){
                            DatabaseHelper.deleteVideoRemark(file.getName());
                            file.delete();
                        }
                    }
                },new b_2(){
                    @Override
                    public void call(Object o) {
                        log((Throwable)o);
                    }

                    private void log(Throwable e){
                        a_2.a(e);
                    }
                });

        new Thread(new Runnable() {
            @Override
            public void run() {
                //分享目录若存在，删除分享目录
                File shareDir = new File(SystemUtils.getShareDir());
                if(shareDir.exists()) shareDir.delete();
            }
        }).start();
    }

    public void login(String mName, String nPwd) {
        mRxManager.add(mModel.login("http://"+PreferenceStore.getServerAddress().getIp()+":"+PreferenceStore.getServerAddress().getPort()+"/",mName, nPwd)
                .a(result -> {
                    switch (result.mCode) {
                        case 1://登录成功
                            mView.onLoginResult(result);
                            break;
                        default:
                            mView.onLoginResult(result);
                            break;
                    }
                }, e -> mView.onLoginError(e)));
    }
}
