/*
 * Turns UTF-8 rule text into Transition objects in file order. Each kept line is split on commas.
 * The first three fields go through the state, event and state parsers. Any further fields become
 * action names. Parsing stops with an IOException at the first line with fewer than three fields.
 */
package com.syvotro.android.state_machine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads transition rules, one a line: "FROM_STATE, EVENT, TO_STATE, action, action...". Blank
 * lines and lines starting with # are skipped.
 */
public class TransitionParser<T extends State, K> {

    private final EntityParser<T> stateParser;

    private final EntityParser<K> eventParser;

    public TransitionParser(EntityParser<T> stateParser, EntityParser<K> eventParser) {
        this.stateParser = stateParser;
        this.eventParser = eventParser;
    }

    /**
     * Reads and closes the stream.
     */
    public List<Transition<T, K>> readStream(InputStream in) throws IOException {
        List<Transition<T, K>> transitions = new ArrayList<>();
        // Closing the reader also closes the given stream, and this happens on an exception too.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first means an indented "#" line also counts as a comment.
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // "A, GO, B, open, log" gives five fields and the actions [open, log]. split drops
                // trailing empty fields, so "A,GO,B," has three fields and no actions. An empty
                // middle field such as "A,,B" reaches the parser as "".
                String[] fields = line.split(",");
                if (fields.length < 3) {
                    throw new IOException("Bad transition: " + line);
                }
                // With exactly three fields this is a zero-length array, not null.
                String[] actions = new String[fields.length - 3];
                for (int i = 0; i < actions.length; i++) {
                    actions[i] = fields[i + 3].trim();
                }
                // Whatever the parsers return for an unknown name, null included, is stored
                // without a check.
                transitions.add(new Transition<>(
                        stateParser.fromName(fields[0].trim()),
                        eventParser.fromName(fields[1].trim()),
                        stateParser.fromName(fields[2].trim()),
                        actions));
            }
        }
        return transitions;
    }
}
