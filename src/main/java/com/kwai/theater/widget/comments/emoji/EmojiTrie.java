/*
 * Finds emoji in text with a character trie built from an alternation pattern string. build strips
 * parentheses and doubled backslashes, splits on '|' and inserts each word char by char, keeping
 * each sibling array sorted for binary search. EmojiMatcher walks the text left to right. At each
 * position it reports either a single char in the E001 to E7EC range or the longest trie word
 * starting there, and it resumes after each match.
 */
package com.kwai.theater.widget.comments.emoji;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EmojiTrie {

    /**
     * First chars of all words, sorted by character so binarySearch can be used on them.
     */
    public TrieNode[] root;

    /**
     * Checks entries in order, so it works whatever order the array is in.
     */
    public static TrieNode linearSearch(TrieNode[] array, char character){
        for (TrieNode trieNode : array) {
            if ((trieNode.character == character)) {
                return trieNode;
            }
        }
        return null;
    }
    /**
     * Halves [left, right] until the char is found; the array must be sorted by character. The
     * unsigned shift keeps the midpoint non-negative even if left + right overflows.
     */
    public static TrieNode binarySearch(TrieNode[] array, char character, int left, int right) {
        while (left <= right) {
            int mid = (left + right) >>> 1;
            TrieNode r = array[mid];
            if (r.character > character) {
                right = mid - 1;
            } else if (r.character < character) {
                left = mid + 1;
            } else {
                return r;
            }
        }
        return null;
    }
    public static TrieNode searchNode(TrieNode[] array, char character) {
        return binarySearch(array, character, 0, array.length - 1);
    }

    public static class TrieNode implements Comparable<TrieNode> {
        public char character;

        public TrieNode[] children;

        public boolean wordEnd;

        /**
         * Constructor
         * @param character  node value
         */
        public TrieNode(char character) {
            this.character = character;
        }

        /**
         * Returns the child node matching a character, adding it if absent
         *
         * @param character  char
         * @return the child node
         */
        public TrieNode getOrAddChild(char character) {
            // Growing by one slot per new child keeps the array free of null entries, which the
            // sort and both searches read.
            TrieNode child = children == null ? null : linearSearch(children, character);
            if (child != null) {
                // already added
                return child;
            }

            // expand space
            if (children == null) {
                children = new TrieNode[1];
            } else {
                TrieNode[] newArray = new TrieNode[children.length + 1];
                System.arraycopy(children, 0, newArray, 0, children.length);
                children = newArray;
            }

            child = new TrieNode(character);
            children[children.length - 1] = child;
            // The new child sits in the last slot and the sort moves it into order, e.g. b, d plus
            // c become b, c, d.
            sortChildren();
            return child;
        }

        @Override
        public int compareTo(@NonNull TrieNode that) {
            // Chars range from 0 to 65535, so their difference fits in an int without overflow.
            return this.character - that.character;
        }

        /**
         * Counts the matched characters below this node; 0 means a word ends here, and MIN_VALUE
         * means no match.
         */
        public int matchLength(CharSequence charSequence, int start) {
            // In a built trie, a node with no children is always the last char of a word, so it
            // matches with nothing more to consume.
            if (children == null) {
                return 0;
            }
            // Deeper matches win: this node's own word end counts only when the text runs out or
            // the next char fails. With words "ab" and "abc" and text "abd", node b finds no 'd'
            // child and returns 0, so node a returns 1 and "ab" matches.
            int noMatch = wordEnd ? 0 : Integer.MIN_VALUE;
            if (start >= charSequence.length()) {
                return noMatch;
            }

            char character = charSequence.charAt(start);
            TrieNode child = searchNode(children, character);
            if (child == null) {
                return noMatch;
            }
            int length = child.matchLength(charSequence, start + 1); //递归
            return length >= 0 ? 1 + length : noMatch;
        }

        public CharSequence matchSequence(CharSequence charSequence, int start) {
            // This node's char is at start, so counting begins at start + 1 and the match spans
            // length + 1 chars.
            int length = matchLength(charSequence, start + 1);
            if (length >= 0) {
                return charSequence.subSequence(start, start + length + 1);
            }

            return null;
        }

        /**
         * Sort child nodes so to allow binary search
         */
        public void sortChildren() {
            if (children != null) {
                Arrays.sort(children);
            }
        }
    }

    public static EmojiTrie build(String emojiValue) {
        //clean up regex codes
        emojiValue = emojiValue.replaceAll("\\(", "");
        emojiValue = emojiValue.replaceAll("\\)", "");
        emojiValue = emojiValue.replace("\\\\", "\\");

        // A word holding both '[' and '-' is a character range and stays out of the trie; find
        // tests the E001 to E7EC range itself.
        String[] words = emojiValue.split("\\|");

        EmojiTrie emojiTrie = new EmojiTrie();

        // The map gives each first char a single node; its values are sorted into the root array
        // at the end.
        Map<Character, TrieNode> root = new HashMap<>();
        for (String word : words) {
            if (word.contains("[") && word.contains("-")) {
                continue;
            }

            char character = word.charAt(0);
            TrieNode node = root.get(character);
            if (node == null) {
                node = new TrieNode(character);
                root.put(character, node);
            }
            for (int i = 1; i < word.length(); i++) {
                char c1 = word.charAt(i);
                node = node.getOrAddChild(c1);
            }
            // Children are kept sorted as they are added; the last node of each word marks a word end.
            node.wordEnd = true;
        }

        emojiTrie.root = root.values().toArray(new TrieNode[0]);
        Arrays.sort(emojiTrie.root);

        return emojiTrie;
    }

    public EmojiMatcher matcher(CharSequence seq) {
        return new EmojiMatcher(seq);
    }

    public class EmojiMatcher {
        /**
         * Starts at -1 so the first find begins at index 0.
         */
        public int position = -1;
        public String matched;

        public CharSequence seq;
        public int seqLength;

        public EmojiMatcher(CharSequence seq) {
            this.seq = seq;
            this.seqLength = seq.length();
        }

        public boolean find() {
            // Searching resumes at the end of the last match, so matches never overlap.
            position += matched == null ? 0 : matched.length() - 1;
            while (++position < seqLength) {
                char c = seq.charAt(position);
                // A char in this private-use range is a one-char match without the trie being
                // consulted.
                if ((c >= 0xe001) && (c <= 0xe7ec)) {  //[\uE001-\uE7EC]
                    matched = String.valueOf(c);
                    return true;
                }

                TrieNode node = searchNode(root, c);
                if (node == null) {
                    continue;
                }

                // With no match, the scan goes on from the next position.
                CharSequence sub = node.matchSequence(seq, position);
                if (sub != null) {
                    matched = sub.toString();
                    return true;
                }
            }

            return false;
        }

        /**
         * Both getters hold the last successful match, and they keep it after find returns false.
         */
        public String getMatched() {
            return matched;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Exclusive end index: a two-char match at 3 ends at 5, and the next find resumes from 5.
         */
        public int end() {
            return position + matched.length();
        }
    }
}
