package garbezo.e_watch.base;

/**
 * View层与Model层的中间者，
 * 目的：调取Model数据和控制View显示
 */
public abstract class BasePresenter<M, V> {
   public M model, mModel;
   public V view, mView;
   public RxManager subscriptions = new RxManager();
   public RxManager mSubscriptions = subscriptions, mRxManager = subscriptions, rxManager = subscriptions, rxBus = subscriptions, disposables = subscriptions;

   public abstract void onStart();

   /**
    * 取消绑定与释放
    */
   public void release() {
      // Drops every subscription held for this presenter.
      subscriptions.unsubscribeAll();
   }

   /**
    * View and model are set before onStart, so it can use both.
    */
   public void bind(V view, M model) {
      this.view = this.mView = view;
      this.model = this.mModel = model;

      onStart();
   }
}
