/*
 * Implements the store record model as thin wrappers over network services. Video upload goes
 * through LegacyApiClient's uploadService, while the CCP list and adding a CCP go through
 * ApiClient's apiService. Each returned Observable has RxSchedulers.applySchedulers applied, so
 * the presenter subscribes without choosing threads itself.
 */
package garbezo.e_watch.ui.storerecord;

import okhttp3.MultipartBody;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.api.LegacyApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.AddCCPCommand;
import garbezo.e_watch.data.entity.AddCCPResult;
import garbezo.e_watch.data.entity.CCPListResult;
import garbezo.e_watch.data.entity.UpLoadVideoResult;

import java.util.List;

public class StoreRecordModel implements IStoreRecordConstract.IStoreRecordMode {

    @Override
    public Observable<UpLoadVideoResult> uploadVideo(String storeId, String mediaToken, List<MultipartBody.Part> map) {
        return LegacyApiClient.getInstance().uploadService.uploadVideo(storeId, mediaToken, map).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<CCPListResult> getCCPList(String storeId,int userId,String accessToken,String ip,String port) {
        return ApiClient.getInstance().apiService.getCcpList(storeId, userId, accessToken, ip, port).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<AddCCPResult> addCCP(AddCCPCommand ccp) {
        return ApiClient.getInstance().apiService.addCcp(ccp).compose(RxSchedulers.applySchedulers());
    }
}
