/*
 * Declares the view, model and presenter roles for the store record screen. The model returns
 * Observables for three calls: uploading video parts with a media token, adding a CCP entry, and
 * fetching the CCP list for a store. The view offers callbacks for each outcome, a progress value,
 * hiding the loader and refreshing uploads, and it supplies the store id. The abstract presenter
 * adds nothing to BasePresenter beyond binding these two types.
 */
package garbezo.e_watch.ui.storerecord;

import okhttp3.MultipartBody;

import rx.Observable;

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

	    /**
	     * The presenter reads this when it starts, to choose which store's list to load.
	     */
	    String getStoreId();
    }

    interface IStoreRecordMode extends BaseModel{
	    /**
	     * 上传文件接口
	     */
	    Observable<UpLoadVideoResult> uploadVideo(String storeId, String mediaToken, List<MultipartBody.Part> map);
	    /**
	     * 上传视频信息
	     */
	    Observable<AddCCPResult> addCCP(AddCCPCommand ccp);
	    /**
	     * 刷新检索
	     */
	    Observable<CCPListResult> getCCPList(String storeId,int userId,String accessToken,String serverName,String port);
    }

    abstract class IStoreRecordPersenter extends BasePresenter<IStoreRecordMode,IStoreRecordView>{
    }
}
