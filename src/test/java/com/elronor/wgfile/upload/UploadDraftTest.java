// tg-test
package com.elronor.wgfile.upload;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.draterex.dragon.Tc;
import com.draterex.dragon.db.drafts.UploadModel;
import com.elronor.wgfile.upload.model.UploadRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Job 47: a media upload is first kept as a draft row, then the upload token is asked for. */
@RunWith(RobolectricTestRunner.class)
public class UploadDraftTest {
    /**
     * Checks that upload both stores a draft row for the model's group id and asks for an image
     * upload token.
     */
    @Test
    public void uploadIsKeptAsDraftAndAsksForToken() throws Exception {
        Tc.Net net = new Tc.Net();
        Tc.freshProcess();
        // A real temp file gives the model a path that exists; file type 0 is set as is.
        java.io.File f = java.io.File.createTempFile("pic", ".jpg");
        UploadModel m = new UploadModel();
        m.setFile_type(0);
        m.setGroup_id("G_draft1");
        m.setFile_url(f.getAbsolutePath());
        UploadCenter.getInstance().upload(Collections.singletonList(m));
        // The token request is asserted before the drafts are read.
        assertNotNull(net.request("oss/qiniu/image/getToken"));
        List<UploadModel> drafts = UploadRepository.queryAllUploadModel();
        // Only the presence of a G_draft1 row is checked, so other rows in the table do not fail
        // the test.
        assertTrue(drafts != null && drafts.stream().anyMatch(d -> "G_draft1".equals(d.getGroup_id())));
        net.server.shutdown();
    }
}
