document.write('<table><tr><th>#</th><th>Team</th><th>Pts</th></tr><tr><td>1</td><td>Home FC</td><td>34</td></tr><tr><td>2</td><td>Away United</td><td>31</td></tr></table>');
