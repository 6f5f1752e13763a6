package bundle.android.model.vo.streaming;

import bundle.android.model.vo.WidgetVO;

/*
 * Wrapper {"widget":{...}} inside widgets_list.
 */
public class Widget_Type {

    /**
     * Unwrap this to reach the widget itself. It may be null.
     */
    public WidgetVO widget;
}
