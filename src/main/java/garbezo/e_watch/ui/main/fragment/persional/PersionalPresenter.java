/*
 * On start, forwards each value published under the update_username key to the view, which shows
 * it as the user name.
 */
package garbezo.e_watch.ui.main.fragment.persional;

public class PersionalPresenter extends IPersionalConstract.IPersionalPresenter {
    @Override
    public void onStart() {
        subscriptions.subscribe("update_username", it -> view.showUserName(it));
    }
}
