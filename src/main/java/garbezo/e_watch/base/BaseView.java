package garbezo.e_watch.base;

/**
 * View 层 ：用于显示，同时将数据回传给Presenter处理
 * 弱化View的功能，其与数据间没有交互，简单来说就是所显示的数据全由Presenter提供
 * 由于View层可以由Activity或者Fragment充当
 * 总的来说，View一般拥有presenter的引用注入（注入式），而model不一定需要
 */
public interface BaseView {
}
