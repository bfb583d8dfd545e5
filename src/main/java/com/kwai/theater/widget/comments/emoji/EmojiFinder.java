package com.kwai.theater.widget.comments.emoji;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.HashMap;

public class EmojiFinder {
    public Node[] nodes;

    public EmojiMatcher matcher(CharSequence src) {
        Object result = PatchProxy.applyOneRefs(src, this, EmojiFinder.class, "2");
        if (result != PatchProxyResult.class) {
            return (EmojiMatcher) result;
        }
        return new EmojiMatcher(src);
    }

    public static Node search(Node[] nodes, char key) {
        for (Node n : nodes) {
            if (n.c == key) {
                return n;
            }
        }

        return null;
    }

    public static EmojiFinder parse(String exp) {
        Object result = PatchProxy.applyOneRefs(exp, null, EmojiFinder.class, "1");
        if (result != PatchProxyResult.class) {
            return (EmojiFinder) result;
        }
        EmojiFinder that = new EmojiFinder();
        HashMap<Character, Node> map = new HashMap<>();
        // Parentheses and the '|' separator are syntax, not emoji characters; after they are
        // stripped, each piece is one literal entry whose first char is a root key. Entries are
        // merged by shared prefix, so a duplicate adds no node.
        for (String eac : exp.replaceAll("\\(", "")
                .replaceAll("\\)", "")
                .replace("\\\\", "\\")
                .split("\\|")) {
            // entries that are character ranges are skipped
            if (!eac.contains("[") || !eac.contains("-")) {
                // An empty piece, such as one between two '|' with nothing in them, throws here.
                char first = eac.charAt(0);
                Node parent = null;
                if ((parent = map.get(Character.valueOf(first))) == null) {
                    parent = new Node(first);
                    map.put(first, parent);
                }

                Node child;
                for (int i = 1; i < eac.length(); i++) {
                    child = parent.append(eac.charAt(i));
                    parent = child;
                }

                // append keeps each node's children sorted, so the last one only needs marking as
                // the end of an entry.
                parent.end = true;
            }
        }

        that.nodes = map.values().toArray(new Node[0]);
        Arrays.sort(that.nodes);
        return that;
    }

    public static class Node implements Comparable<Node> {
        public char c;

        public Node(char character) {
            if (PatchProxy.applyVoidChar(Node.class, "1", this, character)) {
                return;
            }
            this.c = character;
        }

        public Node[] nodes;

        public boolean end;

        public Node append(char character) {
            Object result = PatchProxy.applyChar(Node.class, "2", this, character);
            if (result != PatchProxyResult.class) {
                return (Node) result;
            }
            Node node = null;
            if (nodes != null) {
                node = search(nodes, character);
            }

            if (node != null) {
                return node;
            }

            // The array grows by one slot per new child and is sorted again after each one.
            if (this.nodes == null) {
                this.nodes = new Node[1];
            } else {
                Node[] tmp = new Node[this.nodes.length + 1];
                System.arraycopy(this.nodes, 0, tmp, 0, this.nodes.length);
                this.nodes = tmp;
            }

            node = new Node(character);
            this.nodes[this.nodes.length - 1] = node;
            sort();
            return node;
        }

        public CharSequence match(CharSequence src, int start) {
            Object result = PatchProxy.applyObjectInt(Node.class, "4", this, src, start);
            if (result != PatchProxyResult.class) {
                return (CharSequence) result;
            }
            // depth counts characters past start. For the entry "ab" matched at 3, depth is 1, so
            // the result is src[3, 5).
            int depth = depth(src, start + 1);
            if (depth >= 0) {
                return src.subSequence(start, start + depth + 1);
            } else {
                return null;
            }
        }

        public int depth(CharSequence src, int start) {
            Object result = PatchProxy.applyObjectInt(Node.class, "5", this, src, start);
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // A node with no children ends an entry, so the match stops here with zero further
            // characters; a node with children prefers the longest path, falling back to this node
            // when it ends an entry itself.
            if (nodes == null) {
                return 0;
            }

            if (start >= src.length()) {
                // MIN_VALUE stays negative after the +1 added by each caller up the chain, so a
                // dead end fails unless a node on the way ends an entry.
                return end ? 0 : Integer.MIN_VALUE;
            }

            Node node = binSearch(nodes, src.charAt(start));
            if (node == null) {
                return end ? 0 : Integer.MIN_VALUE;
            }

            int depth = node.depth(src, start + 1) + 1;
            if (depth < 0 && end) {
                return 0;
            }
            return depth;
        }

        public void sort() {
            if (PatchProxy.applyVoid(this, Node.class, "3")) {
                return;
            }
            if (nodes != null) {
                Arrays.sort(nodes);
            }
        }

        @Override
        public int compareTo(@NonNull Node node) {
            // Subtracting two chars cannot overflow int, so the sign gives a correct ascending
            // order.
            return this.c - node.c;
        }
    }

    public static Node binSearch(Node[] nodes, char key) {
        if (PatchProxy.isSupport(EmojiFinder.class)) {
            Object result = PatchProxy.applyTwoRefs(nodes, key, null, EmojiFinder.class, "3");
            if (result != PatchProxyResult.class) {
                return (Node) result;
            }
        }
        // The children must be sorted by char; parse sorts the root array, append each node's
        // children, and match relies on that order.
        return binSearch(nodes, key, 0, nodes.length - 1);
    }

    public static Node binSearch(Node[] nodes, char key, int from, int to) {
        while(from <= to){
            // The unsigned shift keeps the midpoint non-negative even if from + to overflows int.
            int high = (from + to) >>> 1;

            Node n = nodes[high];

            if(n.c > key){
                to = high - 1;
            }else if(n.c < key){
                from = high + 1;
            }else{
                return n;
            }
        }

        return null;
    }
    public class EmojiMatcher{
        /**
         * -1 means find() has not run yet, so the first call begins at 0.
         */
        public int index = -1;
        public CharSequence src;
        public int len;
        public String m;

        public EmojiMatcher(CharSequence src) {
            this.src = src;
            this.len = src.length();
        }

        public boolean find(){
            Object result = PatchProxy.apply(this, EmojiMatcher.class, "1");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            // Searching resumes at the end of the last match, so matches never overlap.
            for(index += (m == null ? 1 : m.length()); index < len; index ++){
                char current = src.charAt(index);
                // single characters in this private-use range count as an emoji on their own
                if(current >= '\ue001'&&current<='\ue7ec'){
                    m = String.valueOf(current);
                    return true;
                }
                Node n = binSearch(nodes, current);
                if(n == null) continue;

                CharSequence tmp = n.match(src, index);
                if(tmp != null){
                    m = tmp.toString();
                    return true;
                }
            }
            return false;
        }

        public String group(){
            return m;
        }

        public int start(){
            return index;
        }

        public int end(){
            Object result = PatchProxy.apply(this, EmojiMatcher.class, "2");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // Valid only after find() has returned true; before that m is null.
            return index + m.length();
        }

        public String replaceAll(String target) {
            Object result = PatchProxy.applyOneRefs(target, this, EmojiMatcher.class, "3");
            if (result != PatchProxyResult.class) {
                return (String) result;
            }
            StringBuilder builder = new StringBuilder();
            int start = 0;
            while (find()){
                // The text between the end of the previous match and this one is kept unchanged.
                if(start < index){
                    builder.append(src.subSequence(start, index));
                }
                builder.append(target);
                start = index + m.length();
            }

            // The text after the last match is kept; if nothing matched, this is the whole source.
            if(start < len){
                builder.append(src.subSequence(start, len));
            }

            return builder.toString();
        }
    }
}
