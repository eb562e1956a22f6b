/*
 * Empty model for the publicity detail screen; it adds no behaviour.
 */
package garbezo.e_watch.ui.publicitydetail;

public class PublicityDetailModel implements IPublicityDetailContract.PublicityDetailModel {
}
