package garbezo.e_watch.base;

/**
 * View层与Model层的中间者，
 * 目的：调取Model数据和控制View显示
 */
public abstract class BasePresenter<M, V> {
   public M model;
   public V view;
   public RxManager subscriptions = new RxManager();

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
      this.view = view;
      this.model = model;

      onStart();
   }
}
