package com.kwai.theater.component.kcmp.modules.comment.view;

/**
 * 展开评论事件接口
 * @property onOpen 展开操作的触发事件
 * @property onFold 折叠操作的触发事件
 **/
public interface IExpandableCommentEventEmitter {
    void onFold();

    void onLayoutFinish(boolean hasExpandButton, float collapsedHeight, float expandedHeight);

    void onOpen();
}
