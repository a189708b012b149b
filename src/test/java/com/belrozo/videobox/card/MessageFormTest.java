/*
 * Robolectric tests for card parsing and card behaviour. They parse a card written in
 * single-quoted JSON, look up nested select and editable items by event id, and check that bad
 * input gives null. They also check that support depends on a template service installed on PTApp,
 * and that text and button styles are applied to a TextView. The select item tests cover equality
 * by value and JSON output that leaves out unset fields. The template service is a shared
 * singleton setting, so tearDown clears it after each test.
 */
package com.belrozo.videobox.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.belrozo.videobox.card.parser.MessageFormParser;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.google.gson.stream.JsonWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.StringWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageFormTest {
    /**
     * The body has seven raw entries: a versioned section holding a message and a select, fields,
     * actions, a top-level select, an unknown type and a bare number. The parser must keep the
     * known ones and cope with the last two.
     */
    private static final String CARD = "{'head':{'text':'审批'},'body':["
            + "{'type':'section','version':2,'sections':["
            + "  {'type':'message','text':'请假','editable':true,'event_id':'e1'},"
            + "  {'type':'select','event_id':'s1','static_source':'members',"
            + "   'selected_items':[{'text':'张三','value':'u1'}]}]},"
            + "{'type':'fields','event_id':'f1','items':[{'key':'天数','value':'2','editable':true}]},"
            + "{'type':'actions','items':[{'text':'同意','style':'primary'},{'text':'拒绝','style':'danger'}]},"
            + "{'type':'select','event_id':'s2','static_source':'channels'},"
            + "{'type':'future'}, 5]}";

    @After
    public void tearDown() {
        // Clears the template shared through PTApp so supportDependsOnTemplateService does not
        // leak into other tests.
        PTApp.getInstance().setZoomMessageTemplate(null);
    }

    @Test
    public void parsesCardAndFindsItemsByEventId() {
        MessageForm form = MessageFormParser.parse2(CARD);
        List<MsgTemplateBase> body = form.getBody();
        // Seven raw entries give five items, and the fifth is a MessageCard. So one of the two
        // trailing entries is kept as a generic card and the other is dropped.
        assertEquals(5, body.size());
        assertTrue(body.get(0) instanceof MessageCard);
        assertTrue(body.get(4) instanceof MessageCard);

        // The select s1 sits inside the section's sections, so this lookup must search nested
        // items, not only the top level.
        SelectSection inCard = form.findSelectById("s1");
        // A static_source of members gives source type 1 and channels gives 2; a SelectSection
        // with no source reads 3.
        assertEquals(1, inCard.getSourceType());
        assertEquals("张三", inCard.getSelectedItems().get(0).getText());
        assertEquals(2, form.findSelectById("s2").getSourceType());
        assertNull(form.findSelectById("nope"));

        assertEquals("请假", ((MessageSection) form.findEditableItem("e1", null)).getText());
        // For fields, the lookup needs both the event id and the item key; an unknown key under a
        // known id returns null.
        assertEquals("2", ((CardItem) form.findEditableItem("f1", "天数")).getValue());
        assertNull(form.findEditableItem("f1", "其他"));
        assertEquals("同意", ((ListTemplate) body.get(2)).getItems().get(0).getText());
    }

    @Test
    public void refusesBadJson() {
        // Empty text, a top-level array and truncated JSON all make parse2 return null instead of
        // throwing.
        assertNull(MessageFormParser.parse2(""));
        assertNull(MessageFormParser.parse2("[1,2]"));
        assertNull(MessageFormParser.parse2("{'body':["));
        // 列表模板的一项不是对象：整张卡片解析失败
        assertNull(MessageFormParser.parse2("{'body':[{'type':'actions','items':['x']}]}"));
    }

    @Test
    public void nullVersionAndGroupNameAreLeftUnset() {
        // A null version on a section and a null group name in group_items must be skipped, not
        // treated as errors.
        MessageForm form = MessageFormParser.parse2("{'body':[{'type':'section','version':null,'sections':[]},"
                + "{'type':'select','event_id':'s1','group_items':[{'group':null,'items':[]}]}]}");
        assertEquals(2, form.getBody().size());
        // The group entry is kept even though its name is null.
        assertEquals(1, form.findSelectById("s1").getGroupItems().size());
    }

    @Test
    public void supportDependsOnTemplateService() {
        MsgTemplateBase card = MessageFormParser.parse2(CARD).getBody().get(0);
        // With no template service installed, a section card reports itself unsupported.
        assertFalse(card.isSupported());

        ZoomMessageTemplate template = new ZoomMessageTemplate();
        template.setSupported("section", 1);
        PTApp.getInstance().setZoomMessageTemplate(template);
        // A service that supports sections only at version 1 still rejects this card, whose
        // section declares version 2.
        assertFalse(card.isSupported());
        template.setSupported("section", 2);
        assertTrue(card.isSupported());
    }

    @Test
    public void stylesTextAndButtons() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        TextStyle style = new TextStyle();
        style.setBold(true);
        style.setItalic(true);
        style.setColor("Orange");
        // Bold together with italic must combine into a single BOLD_ITALIC typeface, and the color
        // name resolves like Color.parseColor.
        style.applyTo(tv);
        assertEquals(Typeface.BOLD_ITALIC, tv.getTypeface().getStyle());
        assertEquals(Color.parseColor("#FFA500"), tv.getCurrentTextColor());

        MsgTemplateAction action = new MsgTemplateAction();
        action.setStyle("danger");
        // The danger style keeps the view enabled and sets white text.
        action.applyStyle(tv);
        assertTrue(tv.isEnabled());
        assertEquals(0xFFFFFFFF, tv.getCurrentTextColor());

        action.setStyle("disabled");
        // The disabled style marks both the action and the view it styles as disabled.
        action.applyStyle(tv);
        assertTrue(action.isDisabled());
        assertFalse(tv.isEnabled());
    }

    @Test
    public void selectItemsWriteAndCompareByValue() throws Exception {
        SelectItem a = new SelectItem();
        a.setText("张三");
        a.setValue("u1");
        SelectItem b = new SelectItem();
        b.setValue("u1");
        // Equality looks only at the value, so items with different text but the same value are
        // equal.
        assertTrue(a.equals(b));

        StringWriter out = new StringWriter();
        // Only fields that were set are written; b has no text, so only its value appears.
        b.write(new JsonWriter(out));
        assertEquals("{\"value\":\"u1\"}", out.toString());
        assertEquals(3, new SelectSection().getSourceType());
    }
}
