/*
 * Declares the main server's REST endpoints as Retrofit methods. Each returns an RxJava Observable
 * that performs the HTTP call when subscribed and emits one parsed result. ApiClient builds the
 * implementation, so paths resolve against its base URL and bodies and results go through its Gson
 * converter. POST endpoints send a command object as the JSON body. GET endpoints pass ids and
 * tokens as query parameters whose keys are sent exactly as written, with casing that differs
 * between endpoints.
 */
package garbezo.e_watch.api;

import okhttp3.ResponseBody;

import rx.Observable;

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
    Observable<LoginResult> login(@Body LoginCommand login);

    /**
     * 获取系统公告信息
     * @return PublicityListResult
     */
    @POST("notice/list")
    Observable<PublicityListResult> getPublicityList(@Body PublicityCommand param);

    /**
     * Both user-group calls take the same UserID and AccessToken parameters and differ only in
     * path and result type.
     */
    @GET("usergroup/mgindex")
    Observable<UserGroupResult> getUserGroup(@Query("UserID") int userId,
                                        @Query("AccessToken") String accessToken);

    @GET("usergroup/firstgrp")
    Observable<FirstGrpResult> getFirstGroup(@Query("UserID") int userId,
                                        @Query("AccessToken") String accessToken);


    /**
     * Needs no user id or token, only the user name as a query value.
     */
    @GET("user/judgeuser")
    Observable<BaseResult> judgeUser(@Query("UserName") String username);


    @POST("user/edituser")
    Observable<EditUserResult> editUser(@Body EditUserCommand param);

    @POST("user/editshopconfig")
    Observable<EditShopConfigResult> editShopConfig(@Body EditShopConfigCommand param);


    /**
     * Besides the credentials, sends the server IP and port as query values under the keys SeverIP
     * and ServerPort, as spelled here.
     */
    @GET("user/getinfo")
    Observable<GetUserInfoResult> getUserInfo(@Query("UserID") int userId,
                                           @Query("AccessToken") String accessToken,
                                           @Query("SeverIP") String serverIP,
                                           @Query("ServerPort") String serverPort);
    /**
     * The query keys here are all lower case, unlike the other shop calls, which use UserId and
     * AccessToken.
     */
    @GET("shop/grouplist")
    Observable<GroupListResult> getGroupList(@Query("userid") int userId,
                                        @Query("accesstoken") String accesstoken);
    @POST("shop/index")
    Observable<QueryStoreResult> queryStore(@Body QueryStoreCommand param);

    /**
     * The main and sub statistic calls take separate command types. getDashBoard and getDashBoard2
     * below reuse ShopStatisticCommand.
     */
    @POST("shop/mainstatistic")
    Observable<ShopStatisticMainResult> getShopStatisticMain(@Body ShopStatisticCommand param);

    @POST("shop/substatistic")
    Observable<ShopStatisticSubResult> getShopStatisticSub(@Body ShopStatisticSubCommand param);



    @GET("user/getposition")
    Observable<GetPositionResult> getPosition(@Query("UserId") int userId,
                                        @Query("AccessToken") String accessToken);

    /**
     * getCcpList and getCcpType take the same five parameters: the shop UUID, the credentials, and
     * the server address under the keys Ip and Port.
     */
    @GET("shop/ccplist")
    Observable<CCPListResult> getCcpList(@Query("ShopUUID") String ShopUUID,
                                        @Query("UserId") int userId,
                                        @Query("AccessToken") String accessToken,
                                        @Query("Ip") String serverIP,
                                        @Query("Port") String serverPort);

    @GET("shop/ccptype")
    Observable<CCPTypeResult> getCcpType(@Query("ShopUUID") String ShopUUID,
                                      @Query("UserId") int userId,
                                      @Query("AccessToken") String accessToken,
                                      @Query("Ip") String serverIP,
                                      @Query("Port") String serverPort);

    /**
     * Selects items by group id rather than shop UUID, and sends no server address.
     */
    @GET("shop/ccpitem")
    Observable<CCPItemResult> getCcpItem(@Query("UserId") int userId,
                                      @Query("AccessToken") String accessToken,
                                      @Query("GrpID") int groupId);

    /**
     * The third query key is paranName, sent as written.
     */
    @GET("shop/geth5url")
    Observable<GetH5UrlResult> getH5Url(@Query("UserId") int userId,
                                  @Query("AccessToken") String accessToken,
                                  @Query("paranName") String paranName);

    @POST("shop/videotapelist")
    Observable<VideoTapeListResult> getVideoTapeList(@Body VideoTapeListCommand param);

    @GET
    Observable<ResponseBody> downloadUrl(@Url String fileUrl);

    /**
     * The event calls all post JSON commands. updateEvent and addEventMessage return the shared
     * CommonResult rather than a dedicated type.
     */
    @POST("event/getlist")
    Observable<EventListResult> getEventList(@Body EventListCommand param);

    @POST("shop/addccp")
    Observable<AddCCPResult> addCcp(@Body AddCCPCommand param);

    @POST("event/add")
    Observable<AddEventResult> addEvent(@Body AddEventCommand param);

    @POST("event/update")
    Observable<CommonResult> updateEvent(@Body EventUpdateCommand param);


    /**
     * Sends the phone number together with the user id and token as query parameters on a GET.
     */
    @GET("user/untiephone")
    Observable<BaseResult> unbindPhone(@Query("UserTel") String tel,
                                @Query("UserId") int userId,
                                @Query("AccessToken") String accessToken);

    @POST("event/addmsg")
    Observable<CommonResult> addEventMessage(@Body EventAddMessageCommand param);

    @POST("user/editmobiletokenandtype")
    Observable<CommonResult> editMobileTokenAndType(@Body EditMobileTokenAndTypeCommand param);


    /**
     * Takes no access token, only the user id, a code and the last login time as query strings.
     */
    @GET("notice/tipcount")
    Observable<BaseResult> getTipCount(@Query("UserId") int userId,
                                    @Query("Code") String Code,
                                    @Query("LastLoginTime") String LastLoginTime);


    /**
     * The two password calls post different commands to separate paths, and the findpwd call
     * returns only a BaseResult.
     */
    @POST("user/pwd/edit")
    Observable<ModifyPasswordResult>  modifyPassword(@Body ModifyPasswordCommand param);

    @POST("user/findpwd/edit")
    Observable<BaseResult> retrievePassword(@Body RetrievePwdCommand param);


    @POST("shop/setexemption")
    Observable<ExemptionResult>  setExemption(@Body ExemptionCommand param);

    @POST("user/updateuser")
    Observable<CommonResult>  updateUser(@Body UpdateUserCommand param);


    /**
     * Both dashboard calls post the same ShopStatisticCommand. The n_ path returns
     * DashBoard2Result, so the two can be switched without changing the request.
     */
    @POST("shop/ybpstatistic")
    Observable<DashBoardResult> getDashBoard(@Body ShopStatisticCommand param);

    @POST("shop/n_ybpstatistic")
    Observable<DashBoard2Result> getDashBoard2(@Body ShopStatisticCommand param);


    @POST("shop/prostatistic")
    Observable<ProStaticsResult> getProStatistics(@Body ProStaticsCommand param);


}
