package garbezo.e_watch.base;

/**
 * model层：管理数据源全局化
 * MVP模式源于MVC模式，
 * 需要解决presenter持有大量Model，从而导致内存泄漏问题
 * 即View销毁时，Mode仍驻留内存
 */
public interface BaseModel {
    class Entity extends ApiBase.BaseEntity {}
}
