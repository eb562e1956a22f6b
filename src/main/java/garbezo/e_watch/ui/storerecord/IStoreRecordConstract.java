package garbezo.e_watch.ui.storerecord;

import b.w;

import d.e_2;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.AddCCPCommand;
import garbezo.e_watch.data.entity.AddCCPResult;
import garbezo.e_watch.data.entity.CCPListResult;
import garbezo.e_watch.data.entity.UpLoadVideoResult;

import java.util.List;

public interface IStoreRecordConstract {

    interface IStoreRecordView extends BaseView{
        void showCCPList(CCPListResult listResult);

        void showMessage(String msg);

        void showUploadResult(UpLoadVideoResult uploadResult);

	    void showProgress(int progress);

	    void showError(Throwable throwable);

        void showUploadError(Throwable throwable);

        void hideLoading();

        void showAddCCPError(Throwable e);

        void showAddCCPResult(AddCCPResult result);

		void refreshUpload();

	    String getStoreId();
    }

    interface IStoreRecordMode extends BaseModel{
	    /**
	     * 上传文件接口
	     */
	    e_2<UpLoadVideoResult> uploadVideo(String storeId, String mediaToken, List<w.b_2> map);
	    /**
	     * 上传视频信息
	     */
	    e_2<AddCCPResult> addCCP(AddCCPCommand ccp);
	    /**
	     * 刷新检索
	     */
	    e_2<CCPListResult> getCCPList(String storeId,int userId,String accessToken,String serverName,String port);
    }

    abstract class IStoreRecordPersenter extends BasePresenter<IStoreRecordMode,IStoreRecordView>{
    }
}
