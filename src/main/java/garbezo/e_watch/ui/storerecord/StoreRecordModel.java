package garbezo.e_watch.ui.storerecord;

import b.w;

import d.e_2;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.api.LegacyApiClient;
import garbezo.e_watch.base.util.common.RxSchedulers;
import garbezo.e_watch.data.entity.AddCCPCommand;
import garbezo.e_watch.data.entity.AddCCPResult;
import garbezo.e_watch.data.entity.CCPListResult;
import garbezo.e_watch.data.entity.UpLoadVideoResult;

import java.util.List;

public class StoreRecordModel implements IStoreRecordConstract.IStoreRecordMode {

    @Override
    public e_2<UpLoadVideoResult> uploadVideo(String storeId, String mediaToken, List<w.b_2> map) {
        return LegacyApiClient.getInstance().uploadService.uploadVideo(storeId, mediaToken, map).a(RxSchedulers.ioMain());
    }

    @Override
    public e_2<CCPListResult> getCCPList(String storeId,int userId,String accessToken,String ip,String port) {
        return ApiClient.getInstance().apiService.getCCPList(storeId, userId, accessToken, ip, port).a(RxSchedulers.ioMain());
    }

    @Override
    public e_2<AddCCPResult> addCCP(AddCCPCommand ccp) {
        return ApiClient.getInstance().apiService.addCCP(ccp).a(RxSchedulers.ioMain());
    }
}
