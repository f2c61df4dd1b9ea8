package mobi.branelio.brainchallenge;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import mobi.branelio.brainchallenge.db.CognitiveFunctionDB;
import mobi.branelio.brainchallenge.models.data.CognitiveFunctionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cognitiveFunctionIsReadFromItsOwnTable() {
        CognitiveFunctionData attention = new CognitiveFunctionDB(context).getCognitiveFunctionData(3);
        assertEquals(3, attention.getIdFuncion());
        assertEquals("atencion", attention.getDescripcion());
    }
}
