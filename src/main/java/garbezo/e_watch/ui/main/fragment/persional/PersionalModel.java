/*
 * An empty model for the personal screen; it holds no state and adds no methods.
 */
package garbezo.e_watch.ui.main.fragment.persional;

public class PersionalModel implements IPersionalConstract.IPersionalModel {

    public PersionalModel() {
    }
}
