/*
 * Drives the example application end to end through MockMvc. It asks /token for a token by name,
 * then calls /admin with that token as a Bearer header. The names match the rows AccountFixture
 * creates: alice as user, bob as admin.
 */
package net.velmenix.springboot.example;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest(properties = "6point6.jwt.filter.parseToken=true")
@AutoConfigureMockMvc
class ExampleApplicationTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void adminOpensOnlyForTheAdminsToken() throws Exception {
        // Expectations: bob's token is accepted and the body echoes subject bob. alice's valid
        // token gets 403 because the role is wrong. bob's token with an extra character breaks the
        // signature and gets 401. A token request for an unknown name gets 401.
        mvc.perform(get("/admin").header("Authorization", "Bearer " + token("bob")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.subject").value("bob"));
        mvc.perform(get("/admin").header("Authorization", "Bearer " + token("alice")))
                .andExpect(status().isForbidden());
        mvc.perform(get("/admin").header("Authorization", "Bearer " + token("bob") + "x"))
                .andExpect(status().isUnauthorized());
        mvc.perform(post("/token").param("name", "nobody"))
                .andExpect(status().isUnauthorized());
    }

    /**
     * Fails the test unless /token answers 200, then reads the token field from the JSON body.
     */
    private String token(String name) throws Exception {
        String body = mvc.perform(post("/token").param("name", name))
                .andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.token");
    }
}
