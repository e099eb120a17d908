/*
 * Checks that an AlarmRecord built from a parsed SectorMessage exposes the alarm's fields, and
 * that its equality and hash code follow its compared fields.
 */
package com.nokia.em.bts.rp.master.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import com.nokia.em.bts.rp.master.message.SectorMessage;
import com.nokia.em.bts.rp.master.tool.XmlFileUtils;

class AlarmRecordTest {

    /**
     * Gives no priority, so the test expects -1 for it. It holds one child whose fields 1, 2 and 3
     * hash in AlarmChild to (1*29+2)*29+3 = 902.
     */
    private static final String ALARM = "<alarm><probableCause>1011</probableCause><sourceId>4</sourceId>"
            + "<alarmType>1</alarmType><alarmLevel>7</alarmLevel><alarmName>Unit reset</alarmName>"
            + "<description>unit restarted</description><sequence>12</sequence><alarmId>A-12</alarmId>"
            + "<details><site>north</site><domain>radio</domain><kind>unit</kind></details>"
            + "<attributes><slot>3</slot></attributes>"
            + "<children><child><fieldA>1</fieldA><fieldB>2</fieldB><fieldC>3</fieldC></child></children></alarm>";

    private static AlarmRecord record() {
        return new AlarmRecord(new SectorMessage(5, XmlFileUtils.parseXmlString(ALARM)));
    }

    @Test
    void alarmMessageGivesARecordWithItsFields() {
        AlarmRecord record = record();
        assertEquals(AlarmRecord.CAUSE_UNIT_RESET, record.getProbableCause());
        assertEquals(AlarmRecord.LEVEL_CRITICAL, record.getAlarmLevel());
        assertEquals("Unit reset", record.getAlarmName());
        assertEquals("unit restarted", record.getDescription());
        assertEquals("A-12", record.getAlarmId());
        assertEquals(-1, record.getPriority());
        assertEquals("north", record.getDetails().getSite());
        assertEquals("3", record.getAttribute("slot"));
        assertEquals(2, record.getChildren().get(0).getFieldB());

        // Checks that a value put as a property comes back under the same key.
        record.putProperty("operator", "night shift");
        assertEquals("night shift", record.getProperty("operator"));
    }

    @Test
    void recordsEqualAndHashAlikeUntilAComparedFieldDiffers() {
        AlarmRecord first = record();
        AlarmRecord second = record();
        // Two records built from the same XML are distinct objects, so this tests value equality.
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());

        // Sequence is 12 in ALARM; changing it to 13 on one record only must break equality and,
        // in this case, also change the hash.
        second.setSequence(13);
        assertNotEquals(first, second);
        assertNotEquals(first.hashCode(), second.hashCode());
    }
}
