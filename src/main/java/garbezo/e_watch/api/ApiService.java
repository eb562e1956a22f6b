package garbezo.e_watch.api;

import b.ResponseBody;

import d.e_2;

import garbezo.e_watch.data.entity.AddCCPCommand;
import garbezo.e_watch.data.entity.AddCCPResult;
import garbezo.e_watch.data.entity.AddEventCommand;
import garbezo.e_watch.data.entity.AddEventResult;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.data.entity.CCPItemResult;
import garbezo.e_watch.data.entity.CCPListResult;
import garbezo.e_watch.data.entity.CCPTypeResult;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.DashBoard2Result;
import garbezo.e_watch.data.entity.DashBoardResult;
import garbezo.e_watch.data.entity.EditMobileTokenAndTypeCommand;
import garbezo.e_watch.data.entity.EditShopConfigCommand;
import garbezo.e_watch.data.entity.EditShopConfigResult;
import garbezo.e_watch.data.entity.EditUserCommand;
import garbezo.e_watch.data.entity.EditUserResult;
import garbezo.e_watch.data.entity.EventAddMessageCommand;
import garbezo.e_watch.data.entity.EventListCommand;
import garbezo.e_watch.data.entity.EventListResult;
import garbezo.e_watch.data.entity.EventUpdateCommand;
import garbezo.e_watch.data.entity.ExemptionCommand;
import garbezo.e_watch.data.entity.ExemptionResult;
import garbezo.e_watch.data.entity.FirstGrpResult;
import garbezo.e_watch.data.entity.GetH5UrlResult;
import garbezo.e_watch.data.entity.GetPositionResult;
import garbezo.e_watch.data.entity.GetUserInfoResult;
import garbezo.e_watch.data.entity.GroupListResult;
import garbezo.e_watch.data.entity.LoginCommand;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.ModifyPasswordCommand;
import garbezo.e_watch.data.entity.ModifyPasswordResult;
import garbezo.e_watch.data.entity.ProStaticsCommand;
import garbezo.e_watch.data.entity.ProStaticsResult;
import garbezo.e_watch.data.entity.PublicityCommand;
import garbezo.e_watch.data.entity.PublicityListResult;
import garbezo.e_watch.data.entity.QueryStoreCommand;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.RetrievePwdCommand;
import garbezo.e_watch.data.entity.ShopStatisticCommand;
import garbezo.e_watch.data.entity.ShopStatisticMainResult;
import garbezo.e_watch.data.entity.ShopStatisticSubCommand;
import garbezo.e_watch.data.entity.ShopStatisticSubResult;
import garbezo.e_watch.data.entity.UpdateUserCommand;
import garbezo.e_watch.data.entity.UserGroupResult;
import garbezo.e_watch.data.entity.VideoTapeListCommand;
import garbezo.e_watch.data.entity.VideoTapeListResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 用户登录
     */
    @POST("user/login")
    e_2<LoginResult> login(@Body LoginCommand login);

    /**
     * 获取系统公告信息
     * @return PublicityListResult
     */
    @POST("notice/list")
    e_2<PublicityListResult> getPublicityList(@Body PublicityCommand param);

    @GET("usergroup/mgindex")
    e_2<UserGroupResult> getUserGroup(@Query("UserID") int userId,
                                        @Query("AccessToken") String accessToken);

    @GET("usergroup/firstgrp")
    e_2<FirstGrpResult> getFirstGroup(@Query("UserID") int userId,
                                        @Query("AccessToken") String accessToken);


    @GET("user/judgeuser")
    e_2<BaseResult> judgeUser(@Query("UserName") String username);


    @POST("user/edituser")
    e_2<EditUserResult> editUser(@Body EditUserCommand param);

    @POST("user/editshopconfig")
    e_2<EditShopConfigResult> editShopConfig(@Body EditShopConfigCommand param);


    @GET("user/getinfo")
    e_2<GetUserInfoResult> getUserInfo(@Query("UserID") int userId,
                                           @Query("AccessToken") String accessToken,
                                           @Query("SeverIP") String serverIP,
                                           @Query("ServerPort") String serverPort);
    @GET("shop/grouplist")
    e_2<GroupListResult> getGroupList(@Query("userid") int userId,
                                        @Query("accesstoken") String accesstoken);
    @POST("shop/index")
    e_2<QueryStoreResult> queryStore(@Body QueryStoreCommand param);

    @POST("shop/mainstatistic")
    e_2<ShopStatisticMainResult> getShopStatisticMain(@Body ShopStatisticCommand param);

    @POST("shop/substatistic")
    e_2<ShopStatisticSubResult> getShopStatisticSub(@Body ShopStatisticSubCommand param);



    @GET("user/getposition")
    e_2<GetPositionResult> getPosition(@Query("UserId") int userId,
                                        @Query("AccessToken") String accessToken);

    @GET("shop/ccplist")
    e_2<CCPListResult> getCcpList(@Query("ShopUUID") String ShopUUID,
                                        @Query("UserId") int userId,
                                        @Query("AccessToken") String accessToken,
                                        @Query("Ip") String serverIP,
                                        @Query("Port") String serverPort);

    @GET("shop/ccptype")
    e_2<CCPTypeResult> getCcpType(@Query("ShopUUID") String ShopUUID,
                                      @Query("UserId") int userId,
                                      @Query("AccessToken") String accessToken,
                                      @Query("Ip") String serverIP,
                                      @Query("Port") String serverPort);

    @GET("shop/ccpitem")
    e_2<CCPItemResult> getCcpItem(@Query("UserId") int userId,
                                      @Query("AccessToken") String accessToken,
                                      @Query("GrpID") int groupId);

    @GET("shop/geth5url")
    e_2<GetH5UrlResult> getH5Url(@Query("UserId") int userId,
                                  @Query("AccessToken") String accessToken,
                                  @Query("paranName") String paranName);

    @POST("shop/videotapelist")
    e_2<VideoTapeListResult> getVideoTapeList(@Body VideoTapeListCommand param);

    @GET
    e_2<ResponseBody> downloadUrl(@Url String fileUrl);

    @POST("event/getlist")
    e_2<EventListResult> getEventList(@Body EventListCommand param);

    @POST("shop/addccp")
    e_2<AddCCPResult> addCcp(@Body AddCCPCommand param);

    @POST("event/add")
    e_2<AddEventResult> addEvent(@Body AddEventCommand param);

    @POST("event/update")
    e_2<CommonResult> updateEvent(@Body EventUpdateCommand param);


    @GET("user/untiephone")
    e_2<BaseResult> unbindPhone(@Query("UserTel") String tel,
                                @Query("UserId") int userId,
                                @Query("AccessToken") String accessToken);

    @POST("event/addmsg")
    e_2<CommonResult> addEventMessage(@Body EventAddMessageCommand param);

    @POST("user/editmobiletokenandtype")
    e_2<CommonResult> editMobileTokenAndType(@Body EditMobileTokenAndTypeCommand param);


    @GET("notice/tipcount")
    e_2<BaseResult> getTipCount(@Query("UserId") int userId,
                                    @Query("Code") String Code,
                                    @Query("LastLoginTime") String LastLoginTime);


    @POST("user/pwd/edit")
    e_2<ModifyPasswordResult>  modifyPassword(@Body ModifyPasswordCommand param);

    @POST("user/findpwd/edit")
    e_2<BaseResult> retrievePassword(@Body RetrievePwdCommand param);


    @POST("shop/setexemption")
    e_2<ExemptionResult>  setExemption(@Body ExemptionCommand param);

    @POST("user/updateuser")
    e_2<CommonResult>  updateUser(@Body UpdateUserCommand param);


    @POST("shop/ybpstatistic")
    e_2<DashBoardResult> getDashBoard(@Body ShopStatisticCommand param);

    @POST("shop/n_ybpstatistic")
    e_2<DashBoard2Result> getDashBoard2(@Body ShopStatisticCommand param);


    @POST("shop/prostatistic")
    e_2<ProStaticsResult> getProStatistics(@Body ProStaticsCommand param);


}
