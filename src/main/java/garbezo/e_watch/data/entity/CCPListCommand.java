/*
 * Adds nothing to ApiBase.BaseEntity; an instance carries only inherited members.
 */
package garbezo.e_watch.data.entity;

import garbezo.e_watch.base.ApiBase;

public class CCPListCommand extends ApiBase.BaseEntity {
}
