/*
 * One page of notices; the list starts empty and stays empty when the answer has none.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageResult {
    public List<NoticeMessageBean> list = new ArrayList<>();
}
