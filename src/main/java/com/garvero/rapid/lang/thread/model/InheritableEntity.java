package com.garvero.rapid.lang.thread.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * ThreadLocal 穿透实体.
 *
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class InheritableEntity {
    /**
     * 日志标识id
     */
    @Setter
    @Getter
    private String logId;

    /**
     * 父线程id
     */
    @Setter
    @Getter
    private Long parentThreadId;
}
