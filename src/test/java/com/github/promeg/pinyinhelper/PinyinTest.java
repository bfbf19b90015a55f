package com.github.promeg.pinyinhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The face lists key each name as Pinyin.toPinyin(name.trim(), "").toUpperCase(), sort by that key
 * and find a typed name when its key is contained in the stored one.
 */
public class PinyinTest {

    @Test
    public void namesAreKeyedByTheInitialsOfTheirPinyinSortedAndFoundByPart() {
        assertEquals("ABCDEFGHJKLMNOPQRSTWXYZ", key("安白陈邓鄂方高黄金孔李马牛欧潘秦任孙唐王徐杨赵"));
        assertEquals("3HL", key(" 3号楼 "));

        List<String> names = Arrays.asList("赵六", "王五", "张三", "李四", "Amy");
        names.sort(Comparator.comparing(PinyinTest::key));
        assertEquals(Arrays.asList("Amy", "李四", "王五", "赵六", "张三"), names);

        assertTrue(key("王小明").contains(key("小明")));
        assertTrue(key("王小明").contains(key("wxm")));
    }

    private static String key(String name) {
        return Pinyin.toPinyin(name.trim(), "").toUpperCase();
    }
}
