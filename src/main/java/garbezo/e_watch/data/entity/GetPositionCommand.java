package garbezo.e_watch.data.entity;

import garbezo.e_watch.base.ApiBase;

/**
 * 获取职位列表
 */
public class GetPositionCommand extends ApiBase.BaseEntity {
}
