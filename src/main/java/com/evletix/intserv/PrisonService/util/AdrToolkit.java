package com.evletix.intserv.PrisonService.util;

/**
 * 虚拟机设置。
 */
public class AdrToolkit {

    /**
     * 旧版Dalvik可设定最小堆(VMRuntime.setMinimumHeapSize)；现行的Android运行时没有这一设定，
     * 堆由系统按largeHeap等清单属性管理，故此处不作处理。
     */
    public static void setMinHeapSize(long size) {
    }
}
