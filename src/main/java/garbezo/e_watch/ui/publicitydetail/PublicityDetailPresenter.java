/*
 * Presenter for the publicity detail screen; its onStart does nothing.
 */
package garbezo.e_watch.ui.publicitydetail;

public class PublicityDetailPresenter extends IPublicityDetailContract.PublicityDetailPresenter {


    @Override
    public void onStart() {

    }
}
